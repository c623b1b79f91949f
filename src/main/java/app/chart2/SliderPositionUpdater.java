package app.chart2;

/**
 * Moves the chart cursor to a pointer position, stored as a fraction of the plot band between 0
 * and 1.
 */
public final class SliderPositionUpdater implements Y5.c_2 {
    public final H0.B_2 scope;
    public final float threshold;
    public final float padding;
    public final ChartState dragState;

    public SliderPositionUpdater(H0.B_2 componentScope, float startOffset, float threshold, ChartState chartState) {
        this.scope = componentScope;
        // The names are crossed: threshold holds the left inset and padding holds the right one.
        this.threshold = startOffset;
        this.padding = threshold;
        this.dragState = chartState;
    }

    @Override
    public final Object invoke(Object obj) {
        t0.b_2 position = (t0.b_2) obj;
        float width = (int) (((H0.T_2) this.scope).y >> 32);
        float minX = this.threshold;
        float availableWidth = width - minX - this.padding;

        float actualWidth = availableWidth < 1.0f ? 1.0f : availableWidth;
        // Only positions inside the band show the cursor. Positions outside leave the cursor state
        // as it was.
        if (minX <= Float.intBitsToFloat((int) (position.a >> 32)) && Float.intBitsToFloat((int) (position.a >> 32)) <= minX + actualWidth) {
            ChartState chartState = this.dragState;
            chartState.showCursor.setValue(Boolean.TRUE);
            float positionX = Float.intBitsToFloat((int) (position.a >> 32));
            // For example, minX 40, width 400 and x 140 give 0.25.
            float fraction = (positionX - minX) / actualWidth;
            float clamped = a5.h_2.m(fraction, 0.0f, 1.0f);
            chartState.cursorX.setValue(clamped);
        }
        return K5.G_2.a;
    }
}
