/*
 * Runs one of three export actions when called as a no-argument function, with the selector
 * choosing which. The choices are a settings log export, an audit log export to a timestamped CSV
 * file, or a second SaveExportCoroutine mode. Each branch launches its work on the stored
 * coroutine scope, and invoke returns Unit without waiting for it.
 */
package app.settings;

import app.core2.UiHelpers;
import app.coroutines.CoroutineHelper;
import app.datetime.Language;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import app.trace.AppUtils;
import app.util.HashUtil;
import app.verification.VerificationCoroutine;
import java.time.Instant;
import kotlinx.coroutines.CoroutineScope;

public final class ExportLogAction implements Function0 {
    // Selects which export invoke starts.
    public final int selector;
    public final Language context;
    public final CoroutineScope scope;

    /**
     * Takes the scope first and the selector last, unlike the two-argument constructor below.
     */
    public ExportLogAction(CoroutineScope actionEvent, Language language, int i) {
        this.selector = i;
        this.scope = actionEvent;
        this.context = language;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                AppUtils.reportAnalyticsEvent("settings_log_export", MapsKt.emptyMap());
                CoroutineHelper.launch(this.scope, null, new SaveExportCoroutine(this.context, null, 0), 3);
                break;
            case 1:
                AppUtils.reportAnalyticsEvent("audit_log_export", MapsKt.emptyMap());
                // The file name joins "audit_", the current epoch second and ".csv". The dialog
                // title is chosen by the stored language.
                CoroutineHelper.launch(this.scope, null, new VerificationCoroutine(HashUtil.fileName("audit_", Instant.now().getEpochSecond(), ".csv"), UiHelpers.pickByLanguage(this.context, "Экспорт журнала", "Export audit log"), null, 0), 3);
                break;
            // Any selector other than 0 or 1 lands here, and this is the only branch that reports
            // no analytics event.
            default:
                CoroutineHelper.launch(this.scope, null, new SaveExportCoroutine(this.context, null, 1), 3);
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Always selects the audit log branch.
     */
    public ExportLogAction(Language language, CoroutineScope actionEvent) {
        this.selector = 1;
        this.context = language;
        this.scope = actionEvent;
    }
}
