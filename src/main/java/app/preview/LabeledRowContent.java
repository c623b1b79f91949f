/*
 * Wraps ReportComposables.showTitledRow as a function of a Composer and an integer, forwarding the
 * captured title, subtitle, interval and default mask.
 */
package app.preview;

import kotlin.Unit;
import androidx.compose.runtime.Composer;
import app.dialogs.StateFactory;
import kotlin.jvm.functions.Function2;
public final class LabeledRowContent
    implements Function2
{

    public final String title;
    public final String subtitle;
    public final long interval;
    public final int labelRes;
    public final int defaultMask;

    public LabeledRowContent(String s, String s1, long l, int i, int j)
    {
        title = s;
        subtitle = s1;
        interval = l;
        labelRes = i;
        defaultMask = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj1)
    {
        // The following cast fails if the second argument is not an Integer, and getClass rejects
        // null; the value itself is never used.
        Composer composer = (Composer)obj;
        ((Integer)obj1).getClass();
        int i = app.dialogs.StateFactory.updateChangedFlags(labelRes | 1);
        ReportComposables.showTitledRow(title, subtitle, interval, composer, i, defaultMask);
        return Unit.INSTANCE;
    }
}
