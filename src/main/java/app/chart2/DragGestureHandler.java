/*
 * Pointer-input handler that, on each invoke, builds a DataTableSliderJob from the stored start
 * offset, threshold, chart state and pointer list and runs the job's invoke inside
 * PointerInputScope.awaitPointerEventScope.
 */
package app.chart2;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import java.util.List;

public final class DragGestureHandler implements PointerInputEventHandler {
    public final float startOffset;
    public final float threshold;
    public final ChartState dragState;
    public final List pointers;

    public DragGestureHandler(float startOffset, float threshold, ChartState dragState, List pointers) {
        this.startOffset = startOffset;
        this.threshold = threshold;
        this.dragState = dragState;
        this.pointers = pointers;
    }

    @Override
    public final Object invoke(androidx.compose.ui.input.pointer.PointerInputScope componentScope, kotlin.coroutines.Continuation continuation) {
        List pointers = this.pointers;
        float startOffset = this.startOffset;
        float threshold = this.threshold;
        ChartState dragState = this.dragState;
        // Each invoke gets its own job built from this handler's fields, so separate pointer
        // sessions share no job state.
        DataTableSliderJob job = new DataTableSliderJob(startOffset, threshold, dragState, pointers);
        kotlin.jvm.functions.Function2<androidx.compose.ui.input.pointer.AwaitPointerEventScope, kotlin.coroutines.Continuation<? super kotlin.Unit>, Object> block = job::invoke;
        Object result = componentScope.awaitPointerEventScope(block, continuation);
        // COROUTINE_SUSPENDED must be returned unchanged so the caller suspends and is resumed
        // later; any completed result is replaced by Unit.
        if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return kotlin.Unit.INSTANCE;
    }
}
