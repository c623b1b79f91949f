/*
 * Forwards a stored set of arguments to ReportComposables.SheetContent when invoked with a
 * Composer and an integer. The constructor takes its three trailing booleans in the order result,
 * locked, forceRefresh, and invoke passes them back in the same positions, so the field names do
 * not change what SheetContent receives.
 */
package app.preview;

import app.core.Unit;
import app.dialogs.Composer;
import app.dialogs.StateFactory;
import app.functions.Function0;
import app.functions.Function1;
import app.functions.Function2;
import app.modifier.Modifier;
import app.chart2.DataTableViewModel;
import app.ui4.MultiTypeHolder;

public final class ReportBlockContent
    implements Function2
{

    public final Function1 method;
    public final boolean needsRefresh;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final DataTableViewModel sheet;
    public final MultiTypeHolder target;
    public final int paddingStart;
    public final int paddingEnd;
    public final Modifier modifier;
    public final boolean forceRefresh;
    public final boolean locked;
    public final boolean result;

    public ReportBlockContent(Modifier modifier1, Function1 function1, boolean flag, Function0 function0, boolean flag1, boolean flag2, boolean flag3, 
            Function0 function01, DataTableViewModel datatableviewmodel, MultiTypeHolder multitypeholder, int i, int j)
    {
        modifier = modifier1;
        method = function1;
        needsRefresh = flag;
        onClick = function0;
        result = flag1;
        locked = flag2;
        forceRefresh = flag3;
        onLongClick = function01;
        sheet = datatableviewmodel;
        target = multitypeholder;
        paddingStart = i;
        paddingEnd = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj1)
    {
        // The second argument must be an Integer; the cast below checks this, but its value is
        // never read.
        Composer composer = (Composer)obj;
        ((Integer)obj1).getClass();
        // paddingStart supplies the flags with bit 0 set, while paddingEnd goes through unchanged
        // as the final argument.
        int i = StateFactory.updateChangedFlags(paddingStart | 1);
        ReportComposables.SheetContent(modifier, method, needsRefresh, onClick, result, locked, forceRefresh, onLongClick, sheet, target, composer, i, paddingEnd);
        return Unit.INSTANCE;
    }
}
