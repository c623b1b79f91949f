package app.preview;

/**
 * Draws the channel selector for one item at the given index and size. The flag word is always the
 * fixed value 1.
 */
public final class ReportSendLambda implements Y5.e_2 {
    public final long size;
    public final PdfDocument item;
    public final int index;

    public ReportSendLambda(PdfDocument item, int index, long size, int flags) {
        this.item = item;
        this.index = index;
        this.size = size;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        Z.s_2 composer = (Z.s_2) arg1;
        ReportComposables.ChannelSelector(this.item, this.index, this.size, composer, Z.i_2.O(1));
        return K5.G_2.a;
    }
}
