/*
 * Captures a PdfDocument, a page index, weight, count and duration. It redraws
 * ReportComposables.DrawChartImage with them, on the composer passed as the first argument.
 */
package app.preview;

public final class ReportItemLambda implements kotlin.jvm.functions.Function2 {
    public final int count;
    public final int flags;
    public final float weight;
    public final PdfDocument item;
    public final int index;
    public final long duration;

    public ReportItemLambda(PdfDocument item, int index, float weight, int count, long duration, int flags) {
        this.item = item;
        this.index = index;
        this.weight = weight;
        this.count = count;
        this.duration = duration;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) arg1;
        // flags | 1 sets bit 0 before updateChangedFlags, so flags 0 pass updateChangedFlags(1).
        ReportComposables.DrawChartImage(this.item, this.index, this.weight, this.count, this.duration, composer, app.dialogs.StateFactory.updateChangedFlags(this.flags | 1));
        return kotlin.Unit.INSTANCE;
    }
}
