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
    public final Object invoke(H0.B_2 scope, kotlin.coroutines.Continuation continuation) {
        // startPadding and endPadding become the updater's left and right insets, in that order.
        SliderPositionUpdater updater = new SliderPositionUpdater(scope, this.startPadding, this.endPadding, this.dragState);
        PointerBlock block = new PointerBlock(this.enabled, this.dragState, this.keys, 1);
        Object obj = r1_2.e(scope, block, null, updater, continuation, 6);
        if (obj == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
            return obj;
        }
        return kotlin.Unit.INSTANCE;
    }
}
