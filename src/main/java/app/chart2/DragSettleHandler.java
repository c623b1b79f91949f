package app.chart2;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import java.util.List;

import x.s1_2;

/**
 * Pointer-input entry point that builds a DragUpdateAction for this scope, wraps it in a block and
 * runs it.
 */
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
    public final Object invoke(H0.B_2 componentScope, O5.d_2 continuation) {
        DragUpdateAction action = new DragUpdateAction(componentScope, this.startOffset, this.threshold, this.dragState, this.startPadding, this.endPadding, this.keys);
        s1_2 block = new s1_2(false, action, null);
        Object result = x.h_2.m(componentScope, block, continuation);
        P5.a_2 suspended = P5.a_2.COROUTINE_SUSPENDED;
        K5.G_2 unit = K5.G_2.a;
        // Any result other than the suspension marker collapses to the completion value, so only
        // the marker passes through unchanged.
        if (result != suspended) {
            result = unit;
        }
        if (result == suspended) {
            return result;
        }
        return unit;
    }
}
