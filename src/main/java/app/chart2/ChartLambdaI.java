/*
 * Captures what ChartScreen.renderCheckboxRow needs and, when invoked with a Composer, calls it
 * with the stored values and with flags derived from the stored changed value, returning Unit.
 */
package app.chart2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.text.TextStyle;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
public final class ChartLambdaI implements Function2 {
    public final boolean checked;
    public final Function1 onCheckedChange;
    public final String label;
    public final boolean enabled;
    public final float iconSize;
    public final TextStyle textStyle;
    public final float spacing;
    /**
     * Kept so that each invocation can derive the flags again from the caller's original value.
     */
    public final int changed;

    public ChartLambdaI(boolean checked, Function1 onCheckedChange, String label, boolean enabled, float iconSize, TextStyle textStyle, float spacing, int changed) {
        this.checked = checked;
        this.onCheckedChange = onCheckedChange;
        this.label = label;
        this.enabled = enabled;
        this.iconSize = iconSize;
        this.textStyle = textStyle;
        this.spacing = spacing;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Sets the lowest bit before updateChangedFlags: changed = 0 gives a mask of 1, changed =
        // 4 gives 5, and an odd value is left as it is.
        int mask = this.changed | 1;
        int flags = app.dialogs.StateFactory.updateChangedFlags(mask);
        ChartScreen.renderCheckboxRow(this.checked, this.onCheckedChange, this.label, this.enabled, this.iconSize, this.textStyle, this.spacing, composer, flags);
        return Unit.INSTANCE;
    }
}
