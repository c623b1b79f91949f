/*
 * Installs tap detection on a pointer input scope and starts auto scrolling on taps, through a
 * PagerCollector built from the same scope, states and interval. The slot that ClickableHandler
 * fills with a press tracker is null here, so presses are not recorded in any state.
 */
package app.ui3;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import androidx.compose.ui.input.pointer.PointerInputScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.gestures.DelayRunner;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlinx.coroutines.CoroutineScope;
public final class PagerPointerHandler implements PointerInputEventHandler {
    public final CoroutineScope scope;
    public final State readableState;
    public final MutableState firstState;
    public final MutableState secondState;
    public final long interval;

    public PagerPointerHandler(CoroutineScope scope, State readableState, MutableState firstState, MutableState secondState, long interval) {
        this.scope = scope;
        this.readableState = readableState;
        this.firstState = firstState;
        this.secondState = secondState;
        this.interval = interval;
    }

    @Override
    public final Object invoke(PointerInputScope componentScope, Continuation continuation) {
        // A new PagerCollector is built on each invoke and always carries this handler's fields.
        Object result = DelayRunner.detectTaps(componentScope, null, null, new PagerCollector(this.scope, this.readableState, this.firstState, this.secondState, this.interval), continuation);
        // COROUTINE_SUSPENDED is passed through so the caller can resume detection; any other
        // result means detection ended and becomes Unit.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
