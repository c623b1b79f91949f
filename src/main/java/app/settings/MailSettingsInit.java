/*
 * Resets the stored mail settings to defaults, then overwrites the screen's twelve MutableState
 * fields with default values. invoke first writes booleans, strings and the port through
 * AlertSettings and its Settings object, and only then sets each state. It takes no arguments and
 * returns Unit.
 */
package app.settings;

import alert2.AlertSettings;
import app.core2.MathUtils;
import androidx.compose.runtime.MutableState;
import kotlin.text.StringsKt;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import com.russhwolf.settings.Settings;
import kotlin.jvm.functions.Function0;

import java.util.List;

public final class MailSettingsInit implements Function0 {
    /**
     * Every field is a state that invoke overwrites. The value written does not always fit the
     * name: $smtpHostState receives a one-element list and $fileNameState receives true.
     */
    public final MutableState $fastState;
    public final MutableState $legalAcceptedState;
    public final MutableState $to1State;
    public final MutableState $to2State;
    public final MutableState $recipientsState;
    public final MutableState $smtpPortState;
    public final MutableState $startTlsState;
    public final MutableState $smtpHostState;
    public final MutableState $subjectTemplateState;
    public final MutableState $attachmentState;
    public final MutableState $sendEnabledState;
    public final MutableState $fileNameState;

    public MailSettingsInit(MutableState $fastState, MutableState $legalAcceptedState,
                            MutableState $to1State, MutableState $to2State,
                            MutableState $recipientsState, MutableState $smtpPortState,
                            MutableState $startTlsState, MutableState $smtpHostState,
                            MutableState $subjectTemplateState, MutableState $attachmentState,
                            MutableState $sendEnabledState, MutableState $fileNameState) {
        this.$fastState = $fastState;
        this.$legalAcceptedState = $legalAcceptedState;
        this.$to1State = $to1State;
        this.$to2State = $to2State;
        this.$recipientsState = $recipientsState;
        this.$smtpPortState = $smtpPortState;
        this.$startTlsState = $startTlsState;
        this.$smtpHostState = $smtpHostState;
        this.$subjectTemplateState = $subjectTemplateState;
        this.$attachmentState = $attachmentState;
        this.$sendEnabledState = $sendEnabledState;
        this.$fileNameState = $fileNameState;
    }

    @Override
    public final Object invoke() {
        List list;
        // The fast and legal-acceptance flags are cleared through setCachedBoolean. Recipients are
        // cleared twice: here with an empty list, and again below by writing an empty string under
        // mobile.mail.recipients.
        AlertSettings.setCachedBoolean("mobile.mail.fast", false);
        AlertSettings.setCachedBoolean("mobile.mail.legalAccepted", false);
        AlertSettings.setMailRecipients(EmptyList.INSTANCE);
        Settings settings = AlertSettings.getSettings();
        // Trimming the empty string gives the empty string, so to1, to2 and smtpHost are all
        // stored as empty.
        String normalizeEmail = StringsKt.trim((CharSequence) "").toString();
        settings.putString("mobile.mail.to1", normalizeEmail.toString());
        Settings settings2 = AlertSettings.getSettings();
        String normalizeEmail2 = StringsKt.trim((CharSequence) "").toString();
        settings2.putString("mobile.mail.to2", normalizeEmail2.toString());
        AlertSettings.getSettings().putString("mobile.mail.recipients", "");
        // The user name and password are cleared through their own setters, not by writing raw
        // keys.
        AlertSettings.setMailUser("");
        AlertSettings.setMailPassword("");
        Settings settings3 = AlertSettings.getSettings();
        String normalizeEmail3 = StringsKt.trim((CharSequence) "").toString();
        settings3.putString("mobile.mail.smtpHost", normalizeEmail3.toString());
        // The default port 465 lies inside 1..65535, so clamp returns it unchanged; a value such
        // as 70000 would have been stored as 65535.
        AlertSettings.getSettings().putInt("mobile.mail.smtpPort", MathUtils.clamp(465, 1, 65535));
        AlertSettings.setCachedBoolean("mobile.mail.smtpStartTls", false);
        Settings settings4 = AlertSettings.getSettings();
        StringsKt.trim("\u041e\u0442\u0447\u0451\u0442 EClerk: %filename%");
        // The default subject template keeps the %filename% placeholder; the same literal is
        // written to $subjectTemplateState below.
        settings4.putString("mobile.mail.subjectTemplate", "\u041e\u0442\u0447\u0451\u0442 EClerk: %filename%");
        // State writes start only after every storage write. Each one is a MutableState write, so
        // any composition reading these states recomposes with the new values.
        this.$fastState.setValue(false);
        this.$legalAcceptedState.setValue(false);
        this.$to1State.setValue("");
        this.$to2State.setValue("");
        this.$recipientsState.setValue("");
        // The port state holds text, so the port goes in as the string "465" rather than the
        // number.
        this.$smtpPortState.setValue("465");
        this.$startTlsState.setValue(false);
        // $smtpHostState receives a list holding one empty string, not an empty list.
        list = app.trace.AppUtils.singletonListOf("");
        this.$smtpHostState.setValue(list);
        this.$subjectTemplateState.setValue("\u041e\u0442\u0447\u0451\u0442 EClerk: %filename%");
        this.$attachmentState.setValue(null);
        this.$sendEnabledState.setValue(false);
        this.$fileNameState.setValue(true);
        return Unit.INSTANCE;
    }
}
