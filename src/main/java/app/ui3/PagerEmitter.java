/*
 * Collects a flow of Boolean values and calls TouchVerticalScrollRail.startAutoScroll for each
 * true one, using the scope, states and interval captured at construction. A false value does
 * nothing. emit never suspends and always returns Unit.
 */
package app.ui3;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlinx.coroutines.flow.FlowCollector;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlinx.coroutines.CoroutineScope;
public final class PagerEmitter implements FlowCollector {
    public final CoroutineScope scope;
    public final State readableState;
    public final MutableState firstState;
    public final MutableState secondState;
    public final long interval;

    public PagerEmitter(CoroutineScope scope, State readableState, MutableState firstState, MutableState secondState, long interval) {
        this.scope = scope;
        this.readableState = readableState;
        this.firstState = firstState;
        this.secondState = secondState;
        this.interval = interval;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // The flow must emit Boolean values: any other type throws ClassCastException, and null
        // throws NullPointerException when unboxed.
        if (((Boolean) obj).booleanValue()) {
            TouchVerticalScrollRail.startAutoScroll(this.scope, this.readableState, this.firstState, this.secondState, this.interval);
        }
        return Unit.INSTANCE;
    }
}
