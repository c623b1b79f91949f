/*
 * Coroutine body that resets two captured boolean states to false when the captured visibility
 * flag is false, and otherwise does nothing. Both kinds run the same code and neither suspends, so
 * an invocation finishes in a single call and returns Unit.
 */
package app.chart3;

import kotlin.Unit;
import androidx.compose.runtime.MutableState;

public final class ResetStatesCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final boolean $lastVisible;
    public final MutableState $mapState$delegate;
    public final MutableState $tabState$delegate;
    public final int kind;

    /**
     * Arity 2 matches the Function2 shape (scope, continuation); the first state becomes
     * $tabState$delegate and the second becomes $mapState$delegate.
     */
    public ResetStatesCoroutine(boolean z, MutableState mutableState, MutableState mutableState2, kotlin.coroutines.Continuation continuation, int i) {
        super(2, continuation);
        this.kind = i;
        this.$lastVisible = z;
        this.$tabState$delegate = mutableState;
        this.$mapState$delegate = mutableState2;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // The copy keeps the captured flag and states; a kind other than 0 becomes 1, which
        // behaves the same.
        int i = this.kind;
        switch (i) {
            case 0:
                return new ResetStatesCoroutine(this.$lastVisible, this.$tabState$delegate, this.$mapState$delegate, continuation, 0);
            default:
                return new ResetStatesCoroutine(this.$lastVisible, this.$tabState$delegate, this.$mapState$delegate, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj2;
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) obj;
        switch (i) {
            case 0:
                // A fresh instance is made for each call, since a SuspendLambda holds the state of
                // one run and must not be resumed twice.
                return ((ResetStatesCoroutine) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((ResetStatesCoroutine) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.$mapState$delegate;
        MutableState mutableState2 = this.$tabState$delegate;
        boolean z = this.$lastVisible;
        switch (i) {
            case 0:
                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows if this body is resumed with a failure result.
                kotlin.ResultKt.throwOnFailure(obj);
                // The tab state is cleared before the map state, and both receive the same
                // Boolean.FALSE; nothing is written when the flag is true.
                if (!z) {
                    Boolean b = Boolean.FALSE;
                    mutableState2.setValue(b);
                    mutableState.setValue(b);
                }
                return unit;
            default:
                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons2 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                // Same reset as kind 0.
                if (!z) {
                    Boolean b2 = Boolean.FALSE;
                    mutableState2.setValue(b2);
                    mutableState.setValue(b2);
                }
                return unit;
        }
    }
}
