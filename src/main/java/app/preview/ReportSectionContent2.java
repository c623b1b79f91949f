/*
 * Adapts ReportComposables.showViolations into a function of a Composer and an integer, passing
 * the captured stats and the flag value; the integer itself is unboxed and ignored.
 */
package app.preview;

import kotlin.Unit;
import androidx.compose.runtime.Composer;
import app.dialogs.StateFactory;
import kotlin.jvm.functions.Function2;
public final class ReportSectionContent2
    implements Function2
{

    public final int kind;
    public final ReportPreviewStats content;
    public final int flags;

    public ReportSectionContent2(ReportPreviewStats reportpreviewstats, int i, int j)
    {
        // The constructor takes flags before kind, so the second int becomes flags and the third
        // becomes kind.
        kind = j;
        content = reportpreviewstats;
        flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj1)
    {
        int k = kind;
        Composer composer = (Composer)obj;
        ((Integer)obj1).intValue();
        int i;
        // All four branches, including default, make the same call, so kind selects nothing
        // observable.
        switch(k)
        {
        case 2:
            // flags has bit 0 set before it passes through updateChangedFlags.
            i = app.dialogs.StateFactory.updateChangedFlags(flags | 1);
            ReportComposables.showViolations(content, composer, i);
            break;

        case 0:
            i = app.dialogs.StateFactory.updateChangedFlags(flags | 1);
            ReportComposables.showViolations(content, composer, i);
            break;

        case 1:
            i = app.dialogs.StateFactory.updateChangedFlags(flags | 1);
            ReportComposables.showViolations(content, composer, i);
            break;

        default:
            i = app.dialogs.StateFactory.updateChangedFlags(flags | 1);
            ReportComposables.showViolations(content, composer, i);
            break;
        }
        return Unit.INSTANCE;
    }
}
