/*
 * Gesture callback that turns pinch and pan input into the shared ZoomState scale and x and y
 * offsets. Each call applies zoom about the gesture centroid, then pan, then bounds the offsets.
 * The bounds keep content sized widthFactor by heightFactor times scale inside the viewport, or
 * centered in it when it fits. Rotation is read but ignored.
 */
package app.preview;

import app.core2.MathUtils;
import androidx.compose.runtime.MutableFloatState;
import kotlin.jvm.functions.Function4;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputScope;
import kotlin.Unit;
public final class ZoomPanTransform implements Function4 {
    public final ZoomState state;
    public final PointerInputScope scope;
    public final float widthFactor;
    public final float heightFactor;

    public ZoomPanTransform(ZoomState state, PointerInputScope scope, float widthFactor, float heightFactor) {
        this.state = state;
        this.scope = scope;
        this.widthFactor = widthFactor;
        this.heightFactor = heightFactor;
    }

    @Override
    public final Object invoke(Object o, Object o2, Object f, Object o4) {
        ZoomState state = this.state;
        MutableFloatState offsetY = state.offsetY;
        MutableFloatState offsetX = state.offsetX;
        Offset centroid = (Offset) o;
        Offset pan = (Offset) o2;
        float zoomChange = (Float) f;
        ((Float) o4).floatValue();
        long centroidPacked = centroid.getPackedValue();
        long panPacked = pan.getPackedValue();
        // Viewport size packs width in the high 32 bits and height in the low 32 bits
        long viewportSize = app.chart2.PointerScopes.packedSize(this.scope);
        // These halves are whole numbers converted to float, unlike the Offset halves below, which
        // hold float bits read with intBitsToFloat.
        float viewportWidth = (int) (viewportSize >> 32);
        float viewportHeight = (int) (viewportSize & 0xFFFFFFFFL);
        MutableFloatState scale = state.scale;
        float currentScale = scale.getFloatValue();
        int zoomActive;
        // Zoom factors within 0.001 of 1 count as no zoom, leaving scale and offsets unchanged in
        // this step.
        if (Math.abs(zoomChange - 1.0f) > 0.001f) {
            zoomActive = 1;
        } else {
            zoomActive = 0;
        }
        float newScale;
        if (zoomActive != 0) {
            // MathUtils.clamp keeps the new scale between 1 and 6.
            newScale = MathUtils.clamp(zoomChange * currentScale, 1.0f, 6.0f);
        } else {
            newScale = currentScale;
        }
        // Offsets scale about the centroid so the point under the fingers stays put; for example
        // centroid x 100, offset 0 and scale 1 to 2 give offsetX 100 - 100 * 2 = -100. The
        // currentScale > 0 check avoids dividing by zero.
        if (zoomActive != 0 && currentScale > 0.0f) {
            float scaleRatio = newScale / currentScale;
            int cx = (int) (centroidPacked >> 32);
            offsetX.setFloatValue(Float.intBitsToFloat(cx) - (Float.intBitsToFloat(cx) - offsetX.getFloatValue()) * scaleRatio);
            int cy = (int) (centroidPacked & 0xFFFFFFFFL);
            offsetY.setFloatValue(Float.intBitsToFloat(cy) - (Float.intBitsToFloat(cy) - offsetY.getFloatValue()) * scaleRatio);
            scale.setFloatValue(newScale);
        }
        // Pan is applied only while zoomed in past 1.01.
        if (panPacked != 0L && scale.getFloatValue() > 1.01f) {
            float offsetXValue = offsetX.getFloatValue();
            offsetX.setFloatValue(Float.intBitsToFloat((int) (panPacked >> 32)) + offsetXValue);
            float offsetYValue = offsetY.getFloatValue();
            offsetY.setFloatValue(Float.intBitsToFloat((int) (panPacked & 0xFFFFFFFFL)) + offsetYValue);
        }
        if (scale.getFloatValue() > 1.01f) {
            float scaledWidth = scale.getFloatValue() * this.widthFactor;
            float scaledHeight = scale.getFloatValue() * this.heightFactor;
            // For example, widthFactor 300 at scale 2 in a 400-wide viewport keeps offsetX between
            // -200 and 0.
            offsetX.setFloatValue(scaledWidth <= viewportWidth ? (viewportWidth - scaledWidth) / 2.0f : MathUtils.clamp(offsetX.getFloatValue(), viewportWidth - scaledWidth, 0.0f));
            offsetY.setFloatValue(scaledHeight <= viewportHeight ? (viewportHeight - scaledHeight) / 2.0f : MathUtils.clamp(offsetY.getFloatValue(), viewportHeight - scaledHeight, 0.0f));
        } else {
            // At or below 1.01 the view snaps back to scale 1 with zero offsets.
            scale.setFloatValue(1.0f);
            offsetX.setFloatValue(0.0f);
            offsetY.setFloatValue(0.0f);
        }
        return Unit.INSTANCE;
    }
}
