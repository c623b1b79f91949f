/*
 * Replays ReportComposables.ChannelSelector with a stored PdfDocument, index and size. It uses the
 * first argument as the composer and updateChangedFlags(1) as the changed value.
 */
package app.preview;

public final class ReportSendLambda implements kotlin.jvm.functions.Function2 {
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
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) arg1;
        ReportComposables.ChannelSelector(this.item, this.index, this.size, composer, app.dialogs.StateFactory.updateChangedFlags(1));
        return kotlin.Unit.INSTANCE;
    }
}
