/*
 * Stores the arguments for one of two composables in shared generic fields. When Compose invokes
 * it with a Composer, it draws the one its kind selects. The view-model constructor sets kind 0,
 * whose invoke calls ChartScreenKt.thresholdsDialog; the string constructor sets kind 1.
 */
package app.chart3;

import app.chart2.DataTableViewModel;
import app.datetime.Language;
import app.device.DeviceType;
import app.report.DerivedHygroConfig;

public final class DeferredPanelAction implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final kotlin.jvm.functions.Function0 onFirst;
    public final kotlin.jvm.functions.Function0 onSecond;
    public final kotlin.jvm.functions.Function0 onThird;
    /**
     * Typed as kotlin.Function so it can hold the Function0 of kind 0 or the Function3 of kind 1.
     */
    public final kotlin.Function onDone;
    public final boolean flagOne;
    public final boolean flagTwo;

    /**
     * Kind 0 layout: first to fourth hold the view model, device type, language and derived
     * config, and onDone holds the fourth click callback.
     */
    public DeferredPanelAction(boolean z, DataTableViewModel dataTableViewModel, DeviceType deviceType, Language language, DerivedHygroConfig derivedHygroConfig, boolean z2, kotlin.jvm.functions.Function0 function0, kotlin.jvm.functions.Function0 function02, kotlin.jvm.functions.Function0 function03, kotlin.jvm.functions.Function0 function04, int i) {
        kind = 0;
        flagOne = z;
        first = dataTableViewModel;
        second = deviceType;
        third = language;
        fourth = derivedHygroConfig;
        flagTwo = z2;
        onFirst = function0;
        onSecond = function02;
        onThird = function03;
        onDone = function04;
    }

    /**
     * Kind 1 layout: the three strings go in first to third, the Modifier in fourth and the
     * Function3 in onDone, while the callback and flag slots keep their names.
     */
    public DeferredPanelAction(String str, String str2, String str3, kotlin.jvm.functions.Function0 function0, kotlin.jvm.functions.Function0 function02, kotlin.jvm.functions.Function0 function03, boolean z, boolean z2, androidx.compose.ui.Modifier modifier, kotlin.jvm.functions.Function3 function3, int i) {
        kind = 1;
        first = str;
        second = str2;
        third = str3;
        onFirst = function0;
        onSecond = function02;
        onThird = function03;
        flagOne = z;
        flagTwo = z2;
        fourth = modifier;
        onDone = function3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        switch (kind) {
            case 0:
                int iO = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(14155777);
                // The casts rely on kind 0's constructor having filled each field; a fixed
                // constant passed through updateChangedFlags replaces the incoming obj2 flags.
                ChartScreenKt.thresholdsDialog(flagOne, (DataTableViewModel) first, (DeviceType) second, (Language) third, (DerivedHygroConfig) fourth, flagTwo, onFirst, onSecond, onThird, (kotlin.jvm.functions.Function0) onDone, composer, iO);
                break;
            default:
                /* left out: UiComponentsKt.selectionTopBar is in no file (nothing constructs kind 1): UiComponentsKt.selectionTopBar((String) first, (String) second, (String) third, onFirst, onSecond, onThird, flagOne, flagTwo, (n0.r_2) fourth, (Y5.f) onDone, composer, Z.i_2.O(805530625)); */
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
