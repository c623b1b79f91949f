/*
 * Adapts a call to ReportComposables.showChannelReport into a two-argument function that receives
 * a Composer and an integer. The captured summary, stats and flag value are passed through
 * unchanged, and the integer argument is unboxed but otherwise ignored.
 */
package app.preview;

import kotlin.Unit;
import androidx.compose.runtime.Composer;
import app.dialogs.StateFactory;
import kotlin.jvm.functions.Function2;
import app.session.SessionSummary;

public final class ContentBlockContent
    implements Function2
{

    public final int kind;
    public final SessionSummary state;
    public final ReportPreviewStats content;
    public final int flags;

    public ContentBlockContent(SessionSummary sessionsummary, ReportPreviewStats reportpreviewstats, int i, int j)
    {
        kind = j;
        state = sessionsummary;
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
        // Every branch, including default, makes the identical call, so kind has no effect on what
        // is drawn.
        switch(k)
        {
        case 1:
            // flags gets its lowest bit set before it goes through updateChangedFlags.
            i = app.dialogs.StateFactory.updateChangedFlags(flags | 1);
            ReportComposables.showChannelReport(state, content, composer, i);
            break;

        case 0:
            i = app.dialogs.StateFactory.updateChangedFlags(flags | 1);
            ReportComposables.showChannelReport(state, content, composer, i);
            break;

        default:
            i = app.dialogs.StateFactory.updateChangedFlags(flags | 1);
            ReportComposables.showChannelReport(state, content, composer, i);
            break;
        }
        return Unit.INSTANCE;
    }
}
