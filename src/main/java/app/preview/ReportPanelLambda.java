/*
 * Captures four padding values and a modifier, then re-runs ReportComposables.DrawProgressBar with
 * them on the composer from the first argument. Variants 0, 1 and any other value make the same
 * call. The changed value is always updateChangedFlags(1), so the output depends only on the
 * stored paddings and modifier.
 */
package app.preview;

public final class ReportPanelLambda implements kotlin.jvm.functions.Function2 {
    public final float paddingBottom;
    public final int variant;
    public final float paddingTop;
    public final androidx.compose.ui.Modifier modifier;
    public final float paddingEnd;
    public final float paddingStart;

    /**
     * The paddings are stored in start, top, end, bottom order and forwarded to DrawProgressBar in
     * that same order.
     */
    public ReportPanelLambda(float paddingStart, float paddingTop, float paddingEnd, float paddingBottom, androidx.compose.ui.Modifier modifier, int progress2, int variant) {
        this.variant = variant;
        this.paddingStart = paddingStart;
        this.paddingTop = paddingTop;
        this.paddingEnd = paddingEnd;
        this.paddingBottom = paddingBottom;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (variant) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) arg1;
                ReportComposables.DrawProgressBar(this.paddingStart, this.paddingTop, this.paddingEnd, this.paddingBottom, this.modifier, composer, app.dialogs.StateFactory.updateChangedFlags(1));
                break;
            }
            case 1: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) arg1;
                ReportComposables.DrawProgressBar(this.paddingStart, this.paddingTop, this.paddingEnd, this.paddingBottom, this.modifier, composer, app.dialogs.StateFactory.updateChangedFlags(1));
                break;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) arg1;
                ReportComposables.DrawProgressBar(this.paddingStart, this.paddingTop, this.paddingEnd, this.paddingBottom, this.modifier, composer, app.dialogs.StateFactory.updateChangedFlags(1));
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
