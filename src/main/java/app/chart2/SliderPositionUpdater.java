/*
 * Tap callback that turns a tap's x position into a cursor position on the chart: it measures the
 * band from threshold to padding short of the right edge, and for taps inside that band shows the
 * cursor and stores the tap's fraction of the band. Taps outside the band leave the state
 * untouched.
 */
package app.chart2;

public final class SliderPositionUpdater implements kotlin.jvm.functions.Function1 {
    public final androidx.compose.ui.input.pointer.PointerInputScope scope;
    public final float threshold;
    public final float padding;
    public final ChartState dragState;

    /**
     * The parameter names shift: startOffset is stored as threshold and threshold as padding.
     */
    public SliderPositionUpdater(androidx.compose.ui.input.pointer.PointerInputScope componentScope, float startOffset, float threshold, ChartState chartState) {
        this.scope = componentScope;
        this.threshold = startOffset;
        this.padding = threshold;
        this.dragState = chartState;
    }

    @Override
    public final Object invoke(Object obj) {
        androidx.compose.ui.geometry.Offset position = (androidx.compose.ui.geometry.Offset) obj;
        float width = (int) (PointerScopes.packedSize(this.scope) >> 32);
        float minX = this.threshold;
        float availableWidth = width - minX - this.padding;

        // Flooring at 1 keeps the division below from using zero or a negative width.
        float actualWidth = availableWidth < 1.0f ? 1.0f : availableWidth;
        if (minX <= Float.intBitsToFloat((int) (position.getPackedValue() >> 32)) && Float.intBitsToFloat((int) (position.getPackedValue() >> 32)) <= minX + actualWidth) {
            ChartState chartState = this.dragState;
            chartState.getShowCursorState().setValue(Boolean.TRUE);
            float positionX = Float.intBitsToFloat((int) (position.getPackedValue() >> 32));
            // E.g. width 300, threshold 40 and padding 20 give a 240 band; a tap at x 100 stores
            // (100 - 40) / 240 = 0.25.
            float fraction = (positionX - minX) / actualWidth;
            float clamped = kotlin.ranges.RangesKt.coerceIn(fraction, 0.0f, 1.0f);
            chartState.getCursorXState().setValue(clamped);
        }
        return kotlin.Unit.INSTANCE;
    }
}
