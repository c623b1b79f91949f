/*
 * Captures the arguments of ChartScreen.renderNumberStepper and, when invoked with a Composer,
 * calls it with them plus flags derived from changed.
 */
package app.chart2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
public final class ChartLambdaN implements Function2 {
    public final boolean enabled;
    public final boolean visible;
    public final String label;
    /**
     * Not clamped to min and max here; value, min and max go to the stepper exactly as stored.
     */
    public final int value;
    public final int min;
    public final int max;
    /**
     * Handed on untouched; this class never calls it.
     */
    public final Function1 onValueChange;
    public final int changed;

    public ChartLambdaN(boolean enabled, boolean visible, String label, int value, int min, int max, Function1 onValueChange, int changed) {
        this.enabled = enabled;
        this.visible = visible;
        this.label = label;
        this.value = value;
        this.min = min;
        this.max = max;
        this.onValueChange = onValueChange;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Setting the low bit first means changed = 2 becomes 3 before updateChangedFlags.
        int flags = app.dialogs.StateFactory.updateChangedFlags(this.changed | 1);
        ChartScreen.renderNumberStepper(this.enabled, this.visible, this.label, this.value, this.min, this.max, this.onValueChange, composer, flags);
        return Unit.INSTANCE;
    }
}
