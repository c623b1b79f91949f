package app.chart3;

import K5.G_2;
import app.chart2.DataTableViewModel;
import app.datetime.Language;
import app.device.DeviceType;
import app.report.DerivedHygroConfig;
import app.ui3.UiComponentsKt;

/**
 * Holds one of two unrelated dialog or bar calls in shared slots. kind is fixed by the
 * constructor, and the casts in invoke depend on the types that constructor stored.
 */
public final class DeferredPanelAction implements Y5.e_2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Y5.a_2 onFirst;
    public final Y5.a_2 onSecond;
    public final Y5.a_2 onThird;
    public final K5.f onDone;
    public final boolean flagOne;
    public final boolean flagTwo;

    public DeferredPanelAction(boolean z, DataTableViewModel dataTableViewModel, DeviceType deviceType, Language language, DerivedHygroConfig derivedHygroConfig, boolean z2, Y5.a_2 function0, Y5.a_2 function02, Y5.a_2 function03, Y5.a_2 function04, int i) {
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
     * Here fourth holds the modifier and onDone holds a Y5.f. In the other constructor, fourth
     * holds the hygro config and onDone holds a Y5.a_2.
     */
    public DeferredPanelAction(String str, String str2, String str3, Y5.a_2 function0, Y5.a_2 function02, Y5.a_2 function03, boolean z, boolean z2, n0.r_2 modifier, Y5.f function3, int i) {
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
        Z.s_2 composer = (Z.s_2) obj;
        // The second invoke argument is ignored. Each kind passes its own fixed value through
        // Z.i_2.O as flags.
        switch (kind) {
            case 0:
                int iO = Z.i_2.O(14155777);
                ChartScreenKt.thresholdsDialog(flagOne, (DataTableViewModel) first, (DeviceType) second, (Language) third, (DerivedHygroConfig) fourth, flagTwo, onFirst, onSecond, onThird, (Y5.a_2) onDone, composer, iO);
                break;
            default:
                UiComponentsKt.selectionTopBar((String) first, (String) second, (String) third, onFirst, onSecond, onThird, flagOne, flagTwo, (n0.r_2) fourth, (Y5.f) onDone, composer, Z.i_2.O(805530625));
                break;
        }
        return G_2.a;
    }
}
