package app.ui3;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import input.ComponentScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import gestures.DelayRunner;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import selection.SelectionHandler;

/**
 * Tap detection is installed only when enabled. When disabled, the handler returns Unit at once
 * and no taps are seen.
 */
public final class ClickableHandler implements PointerInputEventHandler {
    public final int variant;
    public final boolean enabled;
    public final MutableState pressed;
    public final Function0 onClick;

    public ClickableHandler(boolean enabled, MutableState pressed, Function0 onClick, int variant) {
        this.variant = variant;
        this.enabled = enabled;
        this.pressed = pressed;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(ComponentScope componentScope, Continuation continuation) {
        switch (this.variant) {
            case 0:
                if (this.enabled) {
                    // The variants differ only in the selector given to the press lambda (0 or 1)
                    // and to the click handler (8 or 9).
                    Object result = DelayRunner.detectTaps(componentScope, null, new ScrollbarVisibilityLambda(this.pressed, null, 0), new SelectionHandler(8, this.onClick), continuation, 3);
                    // The suspended marker is passed up so the pointer coroutine stays alive while
                    // detection runs.
                    if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                        return result;
                    }
                }
                return Unit.INSTANCE;
            default:
                if (this.enabled) {
                    Object result2 = DelayRunner.detectTaps(componentScope, null, new ScrollbarVisibilityLambda(this.pressed, null, 1), new SelectionHandler(9, this.onClick), continuation, 3);
                    if (result2 == CoroutineSingletons.COROUTINE_SUSPENDED) {
                        return result2;
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
