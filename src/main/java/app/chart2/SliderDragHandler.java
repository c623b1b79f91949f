/*
 * Pointer-input handler that runs Compose's detectTapGestures: a single tap goes to
 * SliderPositionUpdater, which moves the chart cursor, while a double tap goes to a PointerBlock
 * built from enabled, the chart state and the keys. Long press gets null and onPress gets
 * PointerBlock.NO_PRESS.
 */
package app.chart2;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import java.util.List;

public final class SliderDragHandler implements PointerInputEventHandler {
    public final boolean enabled;
    public final ChartState dragState;
    public final List keys;
    public final float startPadding;
    public final float endPadding;

    public SliderDragHandler(boolean enabled, ChartState dragState, List keys, float startPadding, float endPadding) {
        this.enabled = enabled;
        this.dragState = dragState;
        this.keys = keys;
        this.startPadding = startPadding;
        this.endPadding = endPadding;
    }

    @Override
    public final Object invoke(androidx.compose.ui.input.pointer.PointerInputScope scope, kotlin.coroutines.Continuation continuation) {
        // startPadding and endPadding land in the updater's threshold and padding fields, which it
        // uses as the left and right margins of the tap band.
        SliderPositionUpdater updater = new SliderPositionUpdater(scope, this.startPadding, this.endPadding, this.dragState);
        PointerBlock block = new PointerBlock(this.enabled, this.dragState, this.keys, 1);
        Object obj = androidx.compose.foundation.gestures.TapGestureDetectorKt.detectTapGestures(scope, block, null, PointerBlock.NO_PRESS, updater, continuation);
        if (obj == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return obj;
        }
        return kotlin.Unit.INSTANCE;
    }
}
