/*
 * Stores every argument ChartScreen.renderChartCard takes, in the order it takes them. When
 * invoked with a Composer, it calls that function with those values and with flags recomputed from
 * the stored changed value; the second invoke argument is unboxed and ignored.
 */
package app.chart2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
public final class ChartLambdaL implements Function2 {
    public final int index;
    public final Sample sample;
    public final DragState state;
    public final boolean selected;
    public final boolean expanded;
    /**
     * Handed to renderChartCard unchanged; this class never calls it itself.
     */
    public final Function0 onClick;
    public final boolean showLegend;
    public final boolean showGrid;
    public final boolean showPoints;
    /**
     * The caller's changed flags; each invoke derives fresh flags from it rather than reusing a
     * computed value.
     */
    public final int changed;

    public ChartLambdaL(int index, Sample sample, DragState dragState, boolean selected, boolean expanded, Function0 onClick, boolean showLegend, boolean showGrid, boolean showPoints, int changed) {
        this.index = index;
        this.sample = sample;
        this.state = dragState;
        this.selected = selected;
        this.expanded = expanded;
        this.onClick = onClick;
        this.showLegend = showLegend;
        this.showGrid = showGrid;
        this.showPoints = showPoints;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // OR with 1 sets the low bit first, so changed = 8 is passed on as 9 before
        // updateChangedFlags maps it.
        int flags = app.dialogs.StateFactory.updateChangedFlags(this.changed | 1);
        int index = this.index;
        Sample sample = this.sample;
        DragState dragState = this.state;
        boolean selected = this.selected;
        boolean expanded = this.expanded;
        Function0 onClick = this.onClick;
        boolean showLegend = this.showLegend;
        boolean showGrid = this.showGrid;
        boolean showPoints = this.showPoints;
        ChartScreen.renderChartCard(index, sample, dragState, selected, expanded, onClick, showLegend, showGrid, showPoints, composer, flags);
        return Unit.INSTANCE;
    }
}
