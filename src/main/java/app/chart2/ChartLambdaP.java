/*
 * Holds the arguments for ChartScreen.renderAccentBar and calls it with them when invoked with a
 * Composer.
 */
package app.chart2;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
public final class ChartLambdaP implements Function2 {
    public final boolean visible;
    /**
     * Passed to renderAccentBar as the raw long it was given.
     */
    public final long color;
    public final Modifier modifier;

    /**
     * changed is accepted but not kept; the flags passed on are always derived from the constant
     * 1.
     */
    public ChartLambdaP(boolean visible, long color, Modifier modifier, int changed) {
        this.visible = visible;
        this.color = color;
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int flags = app.dialogs.StateFactory.updateChangedFlags(1);
        Modifier modifier = this.modifier;
        ChartScreen.renderAccentBar(this.visible, this.color, modifier, composer, flags);
        return Unit.INSTANCE;
    }
}
