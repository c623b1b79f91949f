package app.preview;

/**
 * Redraws one chart image from the captured item and its settings. flags is passed with bit 0
 * forced on, so a zero flags still yields 1 and 2 yields 3.
 */
public final class ReportItemLambda implements Y5.e_2 {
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
        Z.s_2 composer = (Z.s_2) arg1;
        ReportComposables.DrawChartImage(this.item, this.index, this.weight, this.count, this.duration, composer, Z.i_2.O(this.flags | 1));
        return K5.G_2.a;
    }
}
