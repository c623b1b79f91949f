/*
 * Stores the values for ReportComposables.showExpandable and re-invokes it with the first
 * argument. step is not passed as data: it is ORed with 1 and given to Z.i_2.O as the final
 * argument, so step 2 becomes Z.i_2.O(3).
 */
package app.preview;

import T3.DataTableViewModel;
import app.ui4.MultiTypeHolder;

public final class ReportStepLambda implements Y5.e_2 {
    public final boolean enabled;
    public final Y5.a_2 onBack;
    public final Y5.a_2 onNext;
    public final MultiTypeHolder theme;
    public final boolean showBack;
    public final DataTableViewModel strings;
    public final int step;
    public final boolean showNext;

    public ReportStepLambda(boolean enabled, Y5.a_2 onBack, Y5.a_2 onNext, DataTableViewModel strings, MultiTypeHolder theme, boolean showNext, boolean showBack, int step) {
        this.enabled = enabled;
        this.onBack = onBack;
        this.onNext = onNext;
        this.strings = strings;
        this.theme = theme;
        this.showNext = showNext;
        this.showBack = showBack;
        this.step = step;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        Z.s_2 composer = (Z.s_2) arg1;
        ReportComposables.showExpandable(this.enabled, this.onBack, this.onNext, this.strings, this.theme, this.showNext, this.showBack, composer, Z.i_2.O(this.step | 1));
        return K5.G_2.a;
    }
}
