/*
 * Pointer-input handler that runs Compose's detectTransformGestures on the scope and forwards the
 * gesture updates to a DragUpdateAction built from this handler's offsets, chart state, paddings
 * and channel keys. The action also gets the scope itself so it can read the component size on
 * each update.
 */
package app.chart2;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import java.util.List;

import androidx.compose.foundation.gestures.TransformGestureDetectorKt;

public final class DragSettleHandler implements PointerInputEventHandler {
    public final float startOffset;
    public final float threshold;
    public final ChartState dragState;
    public final float startPadding;
    public final float endPadding;
    public final List keys;

    public DragSettleHandler(float startOffset, float threshold, ChartState dragState, float startPadding, float endPadding, List keys) {
        this.startOffset = startOffset;
        this.threshold = threshold;
        this.dragState = dragState;
        this.startPadding = startPadding;
        this.endPadding = endPadding;
        this.keys = keys;
    }

    @Override
    public final Object invoke(androidx.compose.ui.input.pointer.PointerInputScope componentScope, kotlin.coroutines.Continuation continuation) {
        DragUpdateAction action = new DragUpdateAction(componentScope, this.startOffset, this.threshold, this.dragState, this.startPadding, this.endPadding, this.keys);
        // false is passed as the panZoomLock argument of detectTransformGestures.
        Object result = TransformGestureDetectorKt.detectTransformGestures(componentScope, false, action, continuation);
        Object suspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // The two checks collapse to one rule: the suspension marker is returned as is, and any
        // other result becomes Unit.
        if (result != suspended) {
            result = unit;
        }
        if (result == suspended) {
            return result;
        }
        return unit;
    }
}
