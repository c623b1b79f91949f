/*
 * Keeps the arguments of a list render and, when invoked with a Composer, passes them unchanged to
 * MathUtils.render along with changed bits derived from a fixed constant, returning Unit.
 */
package app.coachmark2;

import app.wizard.ReportWizardState;
import app.core2.MathUtils;
import K5.Unit;
import Y5.Function0;
import Y5.Function1;
import Y5.Function2;
import Z.Composer;

import java.util.List;

public final class ItemsContent implements Function2 {
    public final boolean showHeader;
    public final List items;
    public final ReportWizardState style;
    public final MenuState state;
    public final Function1 onSelect;
    public final Function0 onFirst;
    public final Function0 onSecond;

    public ItemsContent(boolean showHeader, List items, ReportWizardState style, MenuState state, Function1 onSelect, Function0 onFirst, Function0 onSecond, int flags) {
        this.showHeader = showHeader;
        this.items = items;
        this.style = style;
        this.state = state;
        this.onSelect = onSelect;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
    }

    @Override
    public final Object invoke(Object composer1, Object changed) {
        Composer composer = (Composer) composer1;
        ((Integer) changed).getClass();
        // The changed bits come from Z.i_2.O on a constant rather than from the incoming changed
        // value, which the cast above only checks to be an Integer.
        int i = Z.i_2.O(221185);
        MathUtils.render(showHeader, items, style, state, onSelect, onFirst, onSecond, composer, i);
        return Unit.INSTANCE;
    }
}
