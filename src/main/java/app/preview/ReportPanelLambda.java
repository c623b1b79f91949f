package app.preview;

/**
 * All three variants make the same DrawProgressBar call, so variant does not change what is drawn.
 * The flag word is always the fixed value 1, whatever the fields hold.
 */
public final class ReportPanelLambda implements Y5.e_2 {
    public final float paddingBottom;
    public final int variant;
    public final float paddingTop;
    public final n0.r_2 modifier;
    public final float paddingEnd;
    public final float paddingStart;

    public ReportPanelLambda(float paddingStart, float paddingTop, float paddingEnd, float paddingBottom, n0.r_2 modifier, int progress2, int variant) {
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
                Z.s_2 composer = (Z.s_2) arg1;
                ReportComposables.DrawProgressBar(this.paddingStart, this.paddingTop, this.paddingEnd, this.paddingBottom, this.modifier, composer, Z.i_2.O(1));
                break;
            }
            case 1: {
                Z.s_2 composer = (Z.s_2) arg1;
                ReportComposables.DrawProgressBar(this.paddingStart, this.paddingTop, this.paddingEnd, this.paddingBottom, this.modifier, composer, Z.i_2.O(1));
                break;
            }
            default: {
                Z.s_2 composer = (Z.s_2) arg1;
                ReportComposables.DrawProgressBar(this.paddingStart, this.paddingTop, this.paddingEnd, this.paddingBottom, this.modifier, composer, Z.i_2.O(1));
                break;
            }
        }
        return K5.G_2.a;
    }
}
