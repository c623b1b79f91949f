package app.chart2;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import java.util.List;

/**
 * Pointer-input entry point that passes the stored offsets, state and pointer list to a
 * DragScopeBlock, which the scope then runs.
 */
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
    public final Object invoke(H0.B_2 componentScope, O5.d_2 continuation) {
        List pointers = this.pointers;
        float startOffset = this.startOffset;
        float threshold = this.threshold;
        ChartState dragState = this.dragState;
        DragScopeBlock block = new DragScopeBlock(startOffset, threshold, dragState, pointers, null);
        Object result = ((H0.T_2) componentScope).N0(block, continuation);
        // The coroutine suspension marker must pass up unchanged so this call can resume later.
        // Any other result becomes the completion value.
        if (result == P5.a_2.COROUTINE_SUSPENDED) {
            return result;
        }
        return K5.G_2.a;
    }
}
