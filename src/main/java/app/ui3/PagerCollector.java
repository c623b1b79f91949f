/*
 * Calls TouchVerticalScrollRail.startAutoScroll with the stored scope, states and interval each
 * time it is invoked, ignoring its argument. PagerPointerHandler passes an instance to
 * DelayRunner.detectTaps, so taps reach startAutoScroll with the same values every time.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlinx.coroutines.CoroutineScope;
public final class PagerCollector implements Function1 {
    public final CoroutineScope scope;
    public final State readableState;
    public final MutableState firstState;
    public final MutableState secondState;
    public final long interval;

    public PagerCollector(CoroutineScope scope, State readableState, MutableState firstState, MutableState secondState, long interval) {
        this.scope = scope;
        this.readableState = readableState;
        this.firstState = firstState;
        this.secondState = secondState;
        this.interval = interval;
    }

    @Override
    public final Object invoke(Object obj) {
        // No guard here, so every invoke reaches startAutoScroll, including repeated ones.
        TouchVerticalScrollRail.startAutoScroll(this.scope, this.readableState, this.firstState, this.secondState, this.interval);
        return Unit.INSTANCE;
    }
}
