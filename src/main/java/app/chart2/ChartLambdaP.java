package app.chart2;

import Y5.Function2;

import K5.Unit;

import Z.Composer;
import Z.StateFactory;

import n0.Modifier;

/**
 * Holds the visibility, color and modifier, and replays them into renderAccentBar.
 */
public final class ChartLambdaP implements Function2 {
    public final boolean visible;
    public final long color;
    public final Modifier modifier;

    public ChartLambdaP(boolean visible, long color, Modifier modifier, int changed) {
        this.visible = visible;
        this.color = color;
        this.modifier = modifier;
    }

    @Override // Y5.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Flags start from the constant 1. The constructor's changed argument is not kept.
        int flags = StateFactory.updateChangedFlags(1);
        Modifier modifier = this.modifier;
        ChartScreen.renderAccentBar(this.visible, this.color, modifier, composer, flags);
        return Unit.INSTANCE;
    }
}
