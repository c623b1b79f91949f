/*
 * Pointer-input handler that drives pinch zoom and pan for a ZoomState. Each invoke builds a
 * ZoomPanTransform bound to the current pointer scope and the two size factors. It then suspends
 * in detectTransformGestures, which calls that transform for every gesture change.
 */
package app.preview;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import androidx.compose.foundation.gestures.TransformGestureDetectorKt;
import androidx.compose.ui.input.pointer.PointerInputScope;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
public final class PointerZoomHandler implements PointerInputEventHandler {
    public final ZoomState state;
    public final float widthFactor;
    public final float heightFactor;

    public PointerZoomHandler(ZoomState state, float widthFactor, float heightFactor) {
        this.state = state;
        this.widthFactor = widthFactor;
        this.heightFactor = heightFactor;
    }

    @Override
    public final Object invoke(PointerInputScope scope, Continuation continuation) {
        ZoomPanTransform transform = new ZoomPanTransform(state, scope, widthFactor, heightFactor);
        // true is the panZoomLock argument of detectTransformGestures.
        Object result = TransformGestureDetectorKt.detectTransformGestures(scope, true, transform, continuation);
        Object suspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        Unit unit = Unit.INSTANCE;
        // The coroutine suspension marker is returned unchanged so the caller suspends; every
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
