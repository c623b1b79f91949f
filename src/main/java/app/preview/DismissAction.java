/*
 * Zero-argument callback that locks the captured DataTableViewModel when either of its two flags
 * is true.
 */
package app.preview;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.chart2.DataTableViewModel;

public final class DismissAction
    implements Function0
{

    public final boolean needsRefresh;
    public final boolean forceRefresh;
    public final DataTableViewModel sheet;

    public DismissAction(boolean flag, boolean flag1, DataTableViewModel datatableviewmodel)
    {
        needsRefresh = flag;
        forceRefresh = flag1;
        sheet = datatableviewmodel;
    }

    @Override
    public final Object invoke()
    {
        // With both flags false, or with a null sheet, the call does nothing and still returns
        // Unit.
        if(needsRefresh || forceRefresh)
        {
            DataTableViewModel datatableviewmodel = sheet;
            if(datatableviewmodel != null)
                datatableviewmodel.setLocked(true);
        }
        return Unit.INSTANCE;
    }
}
