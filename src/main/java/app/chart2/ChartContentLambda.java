/*
 * Keeps the arguments of ChartScreen.renderChartContent and calls it with them when invoked with a
 * Composer, returning Unit; the second invoke argument is unboxed and not used.
 */
package app.chart2;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
public final class ChartContentLambda implements Function2 {
    public final DragState state;
    public final Modifier modifier;
    public final boolean compact;
    public final boolean showLegend;
    public final boolean showGrid;
    public final boolean showPoints;
    public final boolean interactive;

    /**
     * The changed argument is accepted but not stored, so it has no effect on the flags.
     */
    public ChartContentLambda(DragState dragState, Modifier modifier, boolean compact, boolean showLegend, boolean showGrid, boolean showPoints, boolean interactive, int changed) {
        this.state = dragState;
        this.modifier = modifier;
        this.compact = compact;
        this.showLegend = showLegend;
        this.showGrid = showGrid;
        this.showPoints = showPoints;
        this.interactive = interactive;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Flags come from one fixed constant on every call, so they are the same for every
        // instance and every invocation.
        int flags = app.dialogs.StateFactory.updateChangedFlags(14380081);
        ChartScreen.renderChartContent(this.state, this.modifier, this.compact, this.showLegend, this.showGrid, this.showPoints, this.interactive, composer, flags);
        return Unit.INSTANCE;
    }
}
