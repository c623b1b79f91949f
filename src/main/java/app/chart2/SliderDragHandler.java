package app.chart2;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import java.util.List;

import x.r1_2;

/**
 * Pointer-input entry point that moves the chart cursor through a SliderPositionUpdater.
 */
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
    public final Object invoke(H0.B_2 scope, O5.d_2 continuation) {
        // startPadding and endPadding become the updater's left and right insets, in that order.
        SliderPositionUpdater updater = new SliderPositionUpdater(scope, this.startPadding, this.endPadding, this.dragState);
        PointerBlock block = new PointerBlock(this.enabled, this.dragState, this.keys, 1);
        Object obj = r1_2.e(scope, block, null, updater, continuation, 6);
        if (obj == P5.a_2.COROUTINE_SUSPENDED) {
            return obj;
        }
        return K5.G_2.a;
    }
}
