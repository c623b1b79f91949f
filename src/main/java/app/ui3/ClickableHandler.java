/*
 * Installs tap detection on a pointer input scope when enabled, recording presses in a
 * MutableState and forwarding taps to onClick through a SelectionHandler. When disabled, invoke
 * returns Unit at once and no gesture is detected. A suspended detection result is returned
 * unchanged so the caller's coroutine can resume it later.
 */
package app.ui3;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import androidx.compose.ui.input.pointer.PointerInputScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.gestures.DelayRunner;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import selection.SelectionHandler;

public final class ClickableHandler implements PointerInputEventHandler {
    /**
     * 0 gives the SelectionHandler kind 8; every other value gives kind 9.
     */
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
    public final Object invoke(PointerInputScope componentScope, Continuation continuation) {
        switch (this.variant) {
            case 0:
                // enabled is final, so switching clicks on or off needs a new handler instance.
                if (this.enabled) {
                    // The variants differ only in the kind given to the click handler (8 or 9).
                    Object result = DelayRunner.detectTaps(componentScope, null, ScrollbarVisibilityLambdaKt.pressTracker(this.pressed), new SelectionHandler(8, this.onClick), continuation);
                    // COROUTINE_SUSPENDED must be returned as is; returning Unit instead would
                    // tell the caller that detection had already finished.
                    if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                        return result;
                    }
                }
                return Unit.INSTANCE;
            default:
                if (this.enabled) {
                    Object result2 = DelayRunner.detectTaps(componentScope, null, ScrollbarVisibilityLambdaKt.pressTracker(this.pressed), new SelectionHandler(9, this.onClick), continuation);
                    if (result2 == CoroutineSingletons.COROUTINE_SUSPENDED) {
                        return result2;
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
