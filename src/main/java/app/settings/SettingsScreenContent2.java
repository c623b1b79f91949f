/*
 * Packs thirty small two-argument lambdas into one class, and the selector picks which body invoke
 * runs. Most cases are composable content blocks: each takes a Composer and an Integer of changed
 * flags, skips when the composer allows it, and otherwise emits a localized text, icon label or
 * panel. Case 17 builds the update settings section from several remembered states. The remaining
 * cases are plain functions: two offset calculations, a scroll state to list conversion, params
 * and template extraction, and two date pattern letter mappers.
 */
package app.settings;

import app.channels.ChannelAccumulator;
import app.chart2.StringKey;
import app.chart2.StringResources;
import app.core2.UiHelpers;
import app.dialogs.Composer;
import app.dialogs.ComposerEmpty;
import app.dialogs.EmptyMarker;
import app.dialogs.MutableIntState;
import app.dialogs.MutableState;
import app.dialogs.StateFactory;
import app.coroutines.ActionEvent;
import app.editor.input.TemplateInfo;
import app.functions.Function2;
import app.icons.ButtonDefaults;
import app.icons.IconVector;
import app.lambdas.ComposableLambdas;
import app.lang.Unit;
import app.layout.LayoutDirection;
import app.lists.ListScrollState;
import app.modifier.ModifierCompanion;
import app.resources.DrawableResources;
import app.settings.ui.WelcomeScreenKt;
import app.support.ParamsProvider;
import app.text2.Base64Kt;
import app.trace.AppUtils;
import app.ui.callbacks.SizeModifiers;
import app.ui2.LocalTypography;
import app.ui2.SwitchText;
import app.ui2.TextComposable;
import app.ui2.ThemeColors;
import app.ui2.ThemeColorsKey;
import app.ui2.Typography;
import app.ui3.UiComponentsKt;
import app.update.UpdateStatusStore;
import com.russhwolf.settings.NoArgKt;
import java.util.Map;

public final class SettingsScreenContent2 implements Function2 {
    // Selects which lambda body invoke runs.
    public final int selector;

    /**
     * The int argument is ignored, so this constructor always selects case 25, the window effect
     * body. Use the (int, byte) constructor to reach any other case.
     */
    public SettingsScreenContent2(int i) {
        selector = 25;
    }

    /**
     * What obj and obj2 hold depends on the case: a Composer and changed flags, a size and a
     * LayoutDirection, a ParamsProvider, TemplateInfo or ListScrollState, or a char and count
     * pair. A caller that passes types not matching the selected case fails on the cast with
     * ClassCastException.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.selector) {
            case 0:
                Composer composer = (Composer) obj;
                int iIntValue = ((Integer) obj2).intValue();
                // Every composable case below uses this same guard. It passes bit 0 of the changed
                // flags, and whether the low two bits differ from 2, to shouldExecute. When that
                // returns false, the group is skipped through skipToGroupEnd and nothing is
                // emitted.
                if (!composer.shouldExecute(iIntValue & 1, (iIntValue & 3) != 2)) {
                    composer.skipToGroupEnd();
                } else {
                    ModifierCompanion modifierCompanion = ModifierCompanion.INSTANCE;
                    // Emits two info panels in order, each sized to the full fraction of its
                    // parent.
                    UiComponentsKt.infoPanel(SizeModifiers.fraction(modifierCompanion, 1.0f), SettingsScreensKt.firstInfoPanel, composer, 3078);
                    UiComponentsKt.infoPanel(SizeModifiers.fraction(modifierCompanion, 1.0f), SettingsScreensKt.secondInfoPanel, composer, 3078);
                }
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                int iIntValue2 = ((Integer) obj2).intValue();
                if (!composer2.shouldExecute(iIntValue2 & 1, (iIntValue2 & 3) != 2)) {
                    composer2.skipToGroupEnd();
                } else {
                    TextComposable.Text(StringResources.getString(StringKey.SETTINGS_ERASE_TITLE, new Object[0], composer2), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer2, 0, 0, 262142);
                }
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                int iIntValue3 = ((Integer) obj2).intValue();
                if (!composer3.shouldExecute(iIntValue3 & 1, (iIntValue3 & 3) != 2)) {
                    composer3.skipToGroupEnd();
                } else {
                    TextComposable.Text(StringResources.getString(StringKey.SETTINGS_ERASE_TEXT, new Object[0], composer3), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer3, 0, 0, 262142);
                }
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                int iIntValue4 = ((Integer) obj2).intValue();
                if (!composer4.shouldExecute(iIntValue4 & 1, (iIntValue4 & 3) != 2)) {
                    composer4.skipToGroupEnd();
                } else {
                    TextComposable.Text(StringResources.getString(StringKey.SETTINGS_LEGACY_MR_YES_TITLE, new Object[0], composer4), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer4, 0, 0, 262142);
                }
                return Unit.INSTANCE;
            case 4:
                Composer composer5 = (Composer) obj;
                int iIntValue5 = ((Integer) obj2).intValue();
                if (!composer5.shouldExecute(iIntValue5 & 1, (iIntValue5 & 3) != 2)) {
                    composer5.skipToGroupEnd();
                } else {
                    TextComposable.Text(StringResources.getString(StringKey.SETTINGS_LEGACY_MR_YES_TEXT, new Object[0], composer5), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer5, 0, 0, 262142);
                }
                return Unit.INSTANCE;
            case 5:
                Composer composer6 = (Composer) obj;
                int iIntValue6 = ((Integer) obj2).intValue();
                if (!composer6.shouldExecute(iIntValue6 & 1, (iIntValue6 & 3) != 2)) {
                    composer6.skipToGroupEnd();
                } else {
                    // Unlike the plain text cases, this one reads the content color and body style
                    // from the composer, so the unavailable message takes the current theme
                    // values.
                    TextComposable.Text(StringResources.getString(StringKey.SETTINGS_DIAG_EXPORT_UNAVAILABLE, new Object[0], composer6), null, ((ThemeColors) composer6.consume(ThemeColorsKey.INSTANCE)).contentColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, ((Typography) composer6.consume(LocalTypography.INSTANCE)).bodyStyle, composer6, 0, 0, 131066);
                }
                return Unit.INSTANCE;
            case 6:
                Composer composer7 = (Composer) obj;
                int iIntValue7 = ((Integer) obj2).intValue();
                if (!composer7.shouldExecute(iIntValue7 & 1, (iIntValue7 & 3) != 2)) {
                    composer7.skipToGroupEnd();
                } else {
                    TextComposable.Text(StringResources.getString(StringKey.MOBILE_FAST_MAIL_SMTP_PORT, new Object[0], composer7), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer7, 0, 0, 262142);
                }
                return Unit.INSTANCE;
            case 7:
                Composer composer8 = (Composer) obj;
                int iIntValue8 = ((Integer) obj2).intValue();
                if (!composer8.shouldExecute(iIntValue8 & 1, (iIntValue8 & 3) != 2)) {
                    composer8.skipToGroupEnd();
                } else {
                    // Builds a labeled icon from the remove drawable and the FILES_DELETE string.
                    SwitchText.labeledIcon(ButtonDefaults.iconOf((IconVector) DrawableResources.removeIcon.getValue(), composer8, 0), StringResources.getString(StringKey.FILES_DELETE, new Object[0], composer8), null, 0L, composer8, 8, 12);
                }
                return Unit.INSTANCE;
            case 8:
                Composer composer9 = (Composer) obj;
                int iIntValue9 = ((Integer) obj2).intValue();
                if (!composer9.shouldExecute(iIntValue9 & 1, (iIntValue9 & 3) != 2)) {
                    composer9.skipToGroupEnd();
                } else {
                    TextComposable.Text(StringResources.getString(StringKey.MOBILE_FAST_MAIL_SUBJECT, new Object[0], composer9), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer9, 0, 0, 262142);
                }
                return Unit.INSTANCE;
            case 9:
                Composer composer10 = (Composer) obj;
                int iIntValue10 = ((Integer) obj2).intValue();
                if (!composer10.shouldExecute(iIntValue10 & 1, (iIntValue10 & 3) != 2)) {
                    composer10.skipToGroupEnd();
                } else {
                    TextComposable.Text(StringResources.getString(StringKey.MOBILE_FAST_MAIL_LEGAL_TITLE, new Object[0], composer10), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer10, 0, 0, 262142);
                }
                return Unit.INSTANCE;
            case 10:
                Composer composer11 = (Composer) obj;
                int iIntValue11 = ((Integer) obj2).intValue();
                if (!composer11.shouldExecute(iIntValue11 & 1, (iIntValue11 & 3) != 2)) {
                    composer11.skipToGroupEnd();
                } else {
                    TextComposable.Text(StringResources.getString(StringKey.MOBILE_FAST_MAIL_RESET, new Object[0], composer11), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer11, 0, 0, 262142);
                }
                return Unit.INSTANCE;
            case 11:
                Composer composer12 = (Composer) obj;
                int iIntValue12 = ((Integer) obj2).intValue();
                if (!composer12.shouldExecute(iIntValue12 & 1, (iIntValue12 & 3) != 2)) {
                    composer12.skipToGroupEnd();
                } else {
                    TextComposable.Text(StringResources.getString(StringKey.MOBILE_FAST_MAIL_RESET_CONFIRM, new Object[0], composer12), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer12, 0, 0, 262142);
                }
                return Unit.INSTANCE;
            case 12:
                Composer composer13 = (Composer) obj;
                int iIntValue13 = ((Integer) obj2).intValue();
                if (!composer13.shouldExecute(iIntValue13 & 1, (iIntValue13 & 3) != 2)) {
                    composer13.skipToGroupEnd();
                } else {
                    TextComposable.Text(StringResources.getString(StringKey.MOBILE_FAST_MAIL_LOGIN, new Object[0], composer13), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer13, 0, 0, 262142);
                }
                return Unit.INSTANCE;
            case 13:
                Composer composer14 = (Composer) obj;
                int iIntValue14 = ((Integer) obj2).intValue();
                if (!composer14.shouldExecute(iIntValue14 & 1, (iIntValue14 & 3) != 2)) {
                    composer14.skipToGroupEnd();
                } else {
                    TextComposable.Text(StringResources.getString(StringKey.MOBILE_FAST_MAIL_PASSWORD, new Object[0], composer14), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer14, 0, 0, 262142);
                }
                return Unit.INSTANCE;
            case 14:
                Composer composer15 = (Composer) obj;
                int iIntValue15 = ((Integer) obj2).intValue();
                if (!composer15.shouldExecute(iIntValue15 & 1, (iIntValue15 & 3) != 2)) {
                    composer15.skipToGroupEnd();
                } else {
                    TextComposable.Text(StringResources.getString(StringKey.MOBILE_FAST_MAIL_SMTP_HOST, new Object[0], composer15), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer15, 0, 0, 262142);
                }
                return Unit.INSTANCE;
            case 15:
                Composer composer16 = (Composer) obj;
                int iIntValue16 = ((Integer) obj2).intValue();
                if (!composer16.shouldExecute(iIntValue16 & 1, (iIntValue16 & 3) != 2)) {
                    composer16.skipToGroupEnd();
                } else {
                    TextComposable.Text(StringResources.getString(StringKey.SETTINGS_DATE_PATTERN_DT, new Object[0], composer16), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer16, 0, 0, 262142);
                }
                return Unit.INSTANCE;
            case 16:
                Composer composer17 = (Composer) obj;
                int iIntValue17 = ((Integer) obj2).intValue();
                if (!composer17.shouldExecute(iIntValue17 & 1, (iIntValue17 & 3) != 2)) {
                    composer17.skipToGroupEnd();
                } else {
                    TextComposable.Text(StringResources.getString(StringKey.SETTINGS_DATE_PATTERN_D, new Object[0], composer17), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer17, 0, 0, 262142);
                }
                return Unit.INSTANCE;
            case 17:
                Composer composer18 = (Composer) obj;
                int iIntValue18 = ((Integer) obj2).intValue();
                if (!composer18.shouldExecute(iIntValue18 & 1, (iIntValue18 & 3) != 2)) {
                    composer18.skipToGroupEnd();
                } else {
                    composer18.startGroup(-1465504469);
                    composer18.endGroup(false);
                    // Remembered values are read back in call order, so the scope, the toggle
                    // state and the last check state must keep this order. Each is created only
                    // when its slot still holds the EMPTY marker, that is, on the first
                    // composition.
                    Object objRememberedValue = composer18.rememberedValue();
                    EmptyMarker empty = ComposerEmpty.EMPTY;
                    if (objRememberedValue == empty) {
                        objRememberedValue = StateFactory.createCoroutineScope(composer18);
                        composer18.updateRememberedValue(objRememberedValue);
                    }
                    ActionEvent scope = (ActionEvent) objRememberedValue;
                    Object objRememberedValue2 = composer18.rememberedValue();
                    if (objRememberedValue2 == empty) {
                        // The auto-check toggle starts from the stored settings flag and defaults
                        // to true when the key is absent. Because the state is remembered, later
                        // compositions do not read the setting again.
                        objRememberedValue2 = StateFactory.mutableStateOf(NoArgKt.Settings().getBoolean("update_auto_check_enabled", true));
                        composer18.updateRememberedValue(objRememberedValue2);
                    }
                    MutableState mutableState = (MutableState) objRememberedValue2;
                    // This is the only state here not held through rememberedValue. It comes from
                    // the update status flow on every composition.
                    MutableState stateCollectAsState = StateFactory.collectAsState(UpdateStatusStore.statusFlow, composer18);
                    Object objRememberedValue3 = composer18.rememberedValue();
                    if (objRememberedValue3 == empty) {
                        // The last check time is held in epoch milliseconds, and 0 is returned
                        // when the key has never been written.
                        objRememberedValue3 = StateFactory.mutableStateOf(NoArgKt.Settings().getLong("update_last_check_epoch_ms", 0L));
                        composer18.updateRememberedValue(objRememberedValue3);
                    }
                    MutableState mutableState2 = (MutableState) objRememberedValue3;
                    String string2 = StringResources.getString(StringKey.SETTINGS_UPDATES_SECTION, new Object[0], composer18);
                    // The scope and all three states go to ComposeContentLambda variant 1. That
                    // lambda becomes the content under the uppercase updates section label.
                    UiComponentsKt.uppercaseLabel(string2, null, ComposableLambdas.composableLambda(1239425843, new ComposeContentLambda(mutableState, stateCollectAsState, mutableState2, scope, 1), composer18), composer18, 384, 2);
                }
                return Unit.INSTANCE;
            case 18:
                // Computes the rounded midpoint of the given size, because the bias term is 0 and
                // the factor stays 1. A size of 7 gives 3.5, which rounds to 4; a size of 6 gives
                // 3.
                return Integer.valueOf(Math.round((1 + 0.0f) * ((((Integer) obj).intValue() + 0) / 2.0f)));
            case 19:
                int iIntValueStart = ((Integer) obj).intValue();
                // Computes a start-edge offset that depends on layout direction. For Ltr the bias
                // is -1, so (1 - 1) * size / 2 = 0. For any other direction the bias flips to 1,
                // which gives the full size. With a size of 10, Ltr yields 0 and Rtl yields 10.
                return Integer.valueOf(Math.round((1 + (((LayoutDirection) obj2) != LayoutDirection.Ltr ? -1.0f * -1 : -1.0f)) * (iIntValueStart / 2.0f)));
            case 20:
                Composer composer19 = (Composer) obj;
                int iIntValue19 = ((Integer) obj2).intValue();
                if (!composer19.shouldExecute(iIntValue19 & 1, (iIntValue19 & 3) != 2)) {
                    composer19.skipToGroupEnd();
                } else {
                    UiHelpers.DemoSection(SizeModifiers.fillModifier, composer19, 6);
                }
                return Unit.INSTANCE;
            case 21:
                Composer composer20 = (Composer) obj;
                int iIntValue20 = ((Integer) obj2).intValue();
                // This case has no content of its own: it only applies the skip guard and emits
                // nothing either way.
                if (!composer20.shouldExecute(iIntValue20 & 1, (iIntValue20 & 3) != 2)) {
                    composer20.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 22:
                Composer composer21 = (Composer) obj;
                int iIntValue21 = ((Integer) obj2).intValue();
                if (!composer21.shouldExecute(iIntValue21 & 1, (iIntValue21 & 3) != 2)) {
                    composer21.skipToGroupEnd();
                } else {
                    // Shows the same text as case 23, but next to the more icon. localized picks
                    // between the Russian and English strings.
                    SwitchText.labeledIcon(ButtonDefaults.iconOf((IconVector) DrawableResources.moreIcon.getValue(), composer21, 0), StringResources.localized("Ещё", "More", composer21), null, 0L, composer21, 8, 12);
                }
                return Unit.INSTANCE;
            case 23:
                Composer composer22 = (Composer) obj;
                int iIntValue22 = ((Integer) obj2).intValue();
                if (!composer22.shouldExecute(iIntValue22 & 1, (iIntValue22 & 3) != 2)) {
                    composer22.skipToGroupEnd();
                } else {
                    TextComposable.Text(StringResources.localized("Ещё", "More", composer22), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, ((Typography) composer22.consume(LocalTypography.INSTANCE)).titleStyle, composer22, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            case 24:
                // Turns the scroll position into a two-element list, with the item index first and
                // the pixel offset second.
                Integer[] integers = new Integer[2];
                ListScrollState listScrollState = (ListScrollState) obj2;
                integers[0] = ((MutableIntState) listScrollState.scrollPosition.index).getIntValue();
                integers[1] = ((MutableIntState) listScrollState.scrollPosition.scrollOffset).getIntValue();
                return AppUtils.listOf(integers);
            case 25:
                // Runs without the skip guard. The changed flags are unboxed but not used, and the
                // window effect always receives a constant state of 1.
                Composer composer23 = (Composer) obj;
                ((Integer) obj2).intValue();
                WelcomeScreenKt.ApplyWindowEffect(StateFactory.stateOfInt(1), composer23);
                return Unit.INSTANCE;
            case 26:
                Map<String, String> mapParams = ((ParamsProvider) obj2).params();
                // An empty params map is returned as null rather than as an empty map.
                if (mapParams.isEmpty()) {
                    return null;
                }
                return mapParams;
            case 27:
                TemplateInfo templateInfo = (TemplateInfo) obj2;
                // Returns a pair list: the title text, then whether the template's orientation
                // equals Vertical.
                return AppUtils.listOf(templateInfo.title.text(), Boolean.valueOf((ChannelAccumulator) templateInfo.orientation.getValue() == ChannelAccumulator.Vertical));
            case 28:
                char cCharValue = ((Character) obj).charValue();
                int iIntValue23 = ((Integer) obj2).intValue();
                // Maps one date pattern letter and its repeat count to a format fragment. For 'd',
                // a count of 4 or more gives "EEEE", a count of exactly 3 gives "EEE", and smaller
                // counts go to repeatChar with "d". For 'g', the result is "G" regardless of
                // count. Any other letter goes to repeatChar with its own count.
                return cCharValue == 'd' ? iIntValue23 >= 4 ? "EEEE" : iIntValue23 == 3 ? "EEE" : Base64Kt.repeatChar(iIntValue23, "d") : cCharValue == 'g' ? "G" : Base64Kt.repeatChar(iIntValue23, String.valueOf(cCharValue));
            default:
                char cCharValue2 = ((Character) obj).charValue();
                int iIntValue24 = ((Integer) obj2).intValue();
                // Either case of 't' becomes "a" whatever the count. Every other letter goes to
                // repeatChar with its case kept.
                return Character.toLowerCase(cCharValue2) == 't' ? "a" : Base64Kt.repeatChar(iIntValue24, String.valueOf(cCharValue2));
        }
    }

    /**
     * The byte argument only tells this overload apart from the other constructor. The int becomes
     * the selector directly, and any value outside 0 to 28 falls to the default case.
     */
    public SettingsScreenContent2(int i, byte b) {
        selector = i;
    }
}
