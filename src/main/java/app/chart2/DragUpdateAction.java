/*
 * Handles each transform-gesture update for the chart by mapping the centroid onto the horizontal
 * band that starts at minOffset and ends edgePadding short of the right edge; updates whose
 * centroid lies outside that band do nothing. Inside it, a pinch zooms ChartState around the
 * centroid's fraction of the band, a horizontal pan moves viewStart and viewEnd together, and a
 * vertical pan adds to the stored offset of each channel in keys.
 */
package app.chart2;

import java.util.Collection;
import java.util.List;

public final class DragUpdateAction implements kotlin.jvm.functions.Function4 {
    public final androidx.compose.ui.input.pointer.PointerInputScope scope;
    public final float minOffset;
    public final float edgePadding;
    public final ChartState dragState;
    public final float startPadding;
    public final float endPadding;
    public final List keys;

    public DragUpdateAction(androidx.compose.ui.input.pointer.PointerInputScope componentScope, float startOffset, float threshold, ChartState chartState, float startPadding, float endPadding, List keys) {
        this.scope = componentScope;
        this.minOffset = startOffset;
        this.edgePadding = threshold;
        this.dragState = chartState;
        this.startPadding = startPadding;
        this.endPadding = endPadding;
        this.keys = keys;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        androidx.compose.ui.geometry.Offset centroid = (androidx.compose.ui.geometry.Offset) obj;
        androidx.compose.ui.geometry.Offset delta = (androidx.compose.ui.geometry.Offset) obj2;
        // The fourth argument, rotation, is cast only for its type check and otherwise ignored.
        float scale = (Float) obj3;
        ((Float) obj4).getClass();

        long boundsSize = PointerScopes.packedSize(this.scope);
        // The upper 32 bits of the packed size are read as the width, e.g. width 300 with
        // minOffset 40 and edgePadding 20 leaves a 240-wide band.
        float totalWidth = (int) (boundsSize >> 32);
        float startOffset = this.minOffset;
        float availableWidth = totalWidth - startOffset - this.edgePadding;
        // Flooring at 1 keeps the divisions below from using zero or a negative width on very
        // narrow components.
        if (availableWidth < 1.0f) availableWidth = 1.0f;

        float currentX = Float.intBitsToFloat((int) (centroid.getPackedValue() >> 32));
        if (startOffset <= currentX && currentX <= startOffset + availableWidth) {
            // With the 240 band above, a centroid at x 160 gives (160 - 40) / 240 = 0.5.
            float centroidRatio = (Float.intBitsToFloat((int) (centroid.getPackedValue() >> 32)) - startOffset) / availableWidth;
            float clampedCentroid = kotlin.ranges.RangesKt.coerceIn(centroidRatio, 0.0f, 1.0f);

            float scaleAmount = Math.abs(scale - 1.0f);
            ChartState chartState = this.dragState;
            // Scale changes within 1% are ignored; otherwise the reciprocal is passed, so a spread
            // to scale 1.25 calls zoom(0.8, ratio) and a pinch to 0.8 calls zoom(1.25, ratio).
            if (scaleAmount > 0.01f) {
                float newZoom = 1.0f / scale;
                chartState.zoom(newZoom, clampedCentroid);
            }

            // Horizontal pan shifts the visible range
            long deltaPacked = delta.getPackedValue();
            int deltaX = (int) (deltaPacked >> 32);
            if (Float.intBitsToFloat(deltaX) != 0.0f) {
                // The sign is flipped so dragging right moves the window earlier: dx 24 over a 240
                // band gives -0.1, and with a range of 0.5 viewStart drops by 0.05.
                float normalizedDelta = -Float.intBitsToFloat(deltaX) / availableWidth;
                float rangeSize = chartState.getViewRange();
                float newStart = chartState.getViewStart() + rangeSize * normalizedDelta;
                // The start may range from -10000 up to 10001 minus the range, e.g. 10000.5 for a
                // range of 0.5, so the window can move far past the data on either side.
                float viewMax = 1.0f - rangeSize + 0.0f + 10000.0f;
                float viewMin = -10000.0f;
                float clampedStart = kotlin.ranges.RangesKt.coerceIn(newStart, viewMin, viewMax);
                chartState.setViewStart(clampedStart);
                // End is derived from the clamped start, so the range width stays the same while
                // panning.
                chartState.setViewEnd(clampedStart + rangeSize);
            }

            // Vertical pan offsets the given channels
            int deltaY = (int) (deltaPacked & 0xFFFFFFFFL);
            // The low 32 bits of the packed pan carry the y change.
            if (Float.intBitsToFloat(deltaY) != 0.0f) {
                // Height comes from the low bits of the size less both paddings, floored at 1;
                // height 200 with paddings 10 and 30 gives 160, so dy 16 adds 0.1 to each offset.
                float totalHeight = (int) (boundsSize & 0xFFFFFFFFL) - this.startPadding - this.endPadding;
                if (totalHeight < 1.0f) totalHeight = 1.0f;
                float verticalDelta = Float.intBitsToFloat(deltaY) / totalHeight;
                Collection keysCollection = (Collection) this.keys;
                androidx.compose.runtime.snapshots.SnapshotStateMap store = chartState.getChannelOffsets();
                if (verticalDelta != 0.0f) {
                    // All keys are added to the zoomed-channel collection before their offsets
                    // change; a key with no stored offset starts from 0.
                    chartState.getZoomedChannels().addAll(keysCollection);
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

        return kotlin.Unit.INSTANCE;
    }
}
