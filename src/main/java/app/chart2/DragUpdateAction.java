package app.chart2;

import java.util.Collection;
import java.util.List;

/**
 * Applies one gesture step. Zoom and horizontal pan move the view range, and vertical pan shifts
 * the offset of every key. A step whose centroid lies outside the plot band does nothing.
 */
public final class DragUpdateAction implements Y5.g_2 {
    public final H0.B_2 scope;
    public final float minOffset;
    public final float edgePadding;
    public final ChartState dragState;
    public final float startPadding;
    public final float endPadding;
    public final List keys;

    public DragUpdateAction(H0.B_2 componentScope, float startOffset, float threshold, ChartState chartState, float startPadding, float endPadding, List keys) {
        this.scope = componentScope;
        this.minOffset = startOffset;
        this.edgePadding = threshold;
        this.dragState = chartState;
        this.startPadding = startPadding;
        this.endPadding = endPadding;
        this.keys = keys;
    }

    @Override
    public final Object a(Object obj, Object obj2, Object obj3, Object obj4) {
        t0.b_2 centroid = (t0.b_2) obj;
        t0.b_2 delta = (t0.b_2) obj2;
        float scale = (Float) obj3;
        ((Float) obj4).getClass();

        H0.T_2 componentScopeImpl = (H0.T_2) this.scope;
        // The size packs the width as an int in the high 32 bits and the height in the low 32.
        float totalWidth = (int) (componentScopeImpl.y >> 32);
        float startOffset = this.minOffset;
        float availableWidth = totalWidth - startOffset - this.edgePadding;
        // A floor of 1 keeps the divisions below finite when the insets exceed the width.
        if (availableWidth < 1.0f) availableWidth = 1.0f;

        float currentX = Float.intBitsToFloat((int) (centroid.a >> 32));
        if (startOffset <= currentX && currentX <= startOffset + availableWidth) {
            float centroidRatio = (Float.intBitsToFloat((int) (centroid.a >> 32)) - startOffset) / availableWidth;
            // For example, start 40, width 400 and x 240 give 0.5.
            float clampedCentroid = a5.h_2.m(centroidRatio, 0.0f, 1.0f);

            float scaleAmount = Math.abs(scale - 1.0f);
            ChartState chartState = this.dragState;
            // A scale within 1% of 1 counts as no zoom, so a plain pan does not also zoom.
            if (scaleAmount > 0.01f) {
                float newZoom = 1.0f / scale;
                chartState.zoom(newZoom, clampedCentroid);
            }

            // Horizontal pan shifts the visible range
            long deltaPacked = delta.a;
            int deltaX = (int) (deltaPacked >> 32);
            if (Float.intBitsToFloat(deltaX) != 0.0f) {
                // The delta is negated and divided by the width. For example, dx 100 on width 400
                // with range 0.2 moves start by -0.05.
                float normalizedDelta = -Float.intBitsToFloat(deltaX) / availableWidth;
                float rangeSize = chartState.getViewRange();
                float newStart = chartState.getViewStart() + rangeSize * normalizedDelta;
                float viewMax = 1.0f - rangeSize + 0.0f + 10000.0f;
                float viewMin = -10000.0f;
                float clampedStart = a5.h_2.m(newStart, viewMin, viewMax);
                chartState.setViewStart(clampedStart);
                // The end follows the clamped start, so panning never changes the range size.
                chartState.setViewEnd(clampedStart + rangeSize);
            }

            // Vertical pan offsets the given channels
            int deltaY = (int) (deltaPacked & 0xFFFFFFFFL);
            if (Float.intBitsToFloat(deltaY) != 0.0f) {
                float totalHeight = (int) (componentScopeImpl.y & 0xFFFFFFFFL) - this.startPadding - this.endPadding;
                if (totalHeight < 1.0f) totalHeight = 1.0f;
                float verticalDelta = Float.intBitsToFloat(deltaY) / totalHeight;
                Collection keysCollection = (Collection) this.keys;
                l0.t_2 store = chartState.channelOffsets;
                if (verticalDelta != 0.0f) {
                    // Every key is marked highlighted and gets the same delta. A key with no
                    // stored offset starts from 0.
                    chartState.highlighted.addAll(keysCollection);
                    Collection entries = keysCollection;
                    for (Object entry : entries) {
                        int key = ((Number) entry).intValue();
                        Float currentOffset = (Float) store.get(key);
                        float offset = currentOffset != null ? currentOffset.floatValue() : 0.0f;
                        store.put(key, offset + verticalDelta);
                    }
                }
            }
        }

        return K5.G_2.a;
    }
}
