/*
 * Scrolls a Compose ScrollScope by a fixed pixel amount inside a coroutine, in a direction picked
 * by variant. create builds a new instance bound to a ScrollScope receiver. invoke builds that
 * instance and runs its body at once, and invokeSuspend does the scroll. The variant and amount
 * are copied unchanged into each instance create makes, so one instance can serve as a template
 * that is started many times.
 */
package app.ui3;

import app.callback.SharedUtils;

import androidx.compose.foundation.gestures.ScrollScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class AmountSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Variant 0 scrolls by minus amount; 1 and every other value scroll by plus amount.
     */
    public final int variant;
    public final float amount;
    /**
     * Set only by create. invokeSuspend casts it to ScrollScope, so an instance built straight
     * from the constructor has a null receiver and fails at scrollBy.
     */
    public Object receiver;

    public AmountSuspendLambda(float amount, Continuation continuation, int variant) {
        // Arity 2 matches the (receiver, continuation) pair that invoke takes.
        super(2, continuation);
        this.variant = variant;
        this.amount = amount;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The branches differ only in the variant literal. Any variant other than 0 or 1 becomes
        // 2, which behaves like 1.
        switch (this.variant) {
            case 0:
                AmountSuspendLambda amountSuspendLambda = new AmountSuspendLambda(this.amount, continuation, 0);
                amountSuspendLambda.receiver = obj;
                return amountSuspendLambda;
            case 1:
                AmountSuspendLambda amountSuspendLambda2 = new AmountSuspendLambda(this.amount, continuation, 1);
                amountSuspendLambda2.receiver = obj;
                return amountSuspendLambda2;
            default:
                AmountSuspendLambda amountSuspendLambda3 = new AmountSuspendLambda(this.amount, continuation, 2);
                amountSuspendLambda3.receiver = obj;
                return amountSuspendLambda3;
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        ScrollScope flowScope = (ScrollScope) obj;
        Continuation continuation = (Continuation) obj2;
        // The body never suspends, so the value invokeSuspend returns is discarded and Unit is
        // returned directly.
        switch (i) {
            case 0:
                AmountSuspendLambda amountSuspendLambda = (AmountSuspendLambda) create(flowScope, continuation);
                Unit unit = Unit.INSTANCE;
                amountSuspendLambda.invokeSuspend(unit);
                return unit;
            case 1:
                AmountSuspendLambda amountSuspendLambda2 = (AmountSuspendLambda) create(flowScope, continuation);
                Unit unit2 = Unit.INSTANCE;
                amountSuspendLambda2.invokeSuspend(unit2);
                return unit2;
            default:
                AmountSuspendLambda amountSuspendLambda3 = (AmountSuspendLambda) create(flowScope, continuation);
                Unit unit3 = Unit.INSTANCE;
                amountSuspendLambda3.invokeSuspend(unit3);
                return unit3;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.variant;
        Unit unit = Unit.INSTANCE;
        float f = this.amount;
        switch (i) {
            case 0:
                ScrollScope flowScope = (ScrollScope) this.receiver;
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Hands the resume value to SharedUtils.throwOnFailure before any scrolling
                // happens.
                SharedUtils.throwOnFailure(obj);
                // With amount 40, variant 0 calls scrollBy(-40); the consumed amount that scrollBy
                // returns is not used.
                flowScope.scrollBy(-f);
                return unit;
            case 1:
                ScrollScope flowScope2 = (ScrollScope) this.receiver;
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                SharedUtils.throwOnFailure(obj);
                flowScope2.scrollBy(f);
                return unit;
            default:
                ScrollScope flowScope3 = (ScrollScope) this.receiver;
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                SharedUtils.throwOnFailure(obj);
                flowScope3.scrollBy(f);
                return unit;
        }
    }
}
