package app.verification;

import kotlin.Unit;

import app.session3.TimeRange;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function1;

import androidx.compose.runtime.MutableState;

import app.device2.DeviceManager;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.audit.AuditLog;

import app.callback.SharedUtils;

import java.util.Set;

/**
 * One suspend lambda class for three bodies, selected by kind. create() must rebuild with the same
 * kind and argument types as the constructor.
 */
public final class CoroutineLambda extends SuspendLambda implements Function1<Object, Object> {
    public final int kind;
    public final Object first;
    public final Object second;

    public CoroutineLambda(Object first, Object second, Continuation continuation, int kind) {
        // Arity 1: the lambda takes only its continuation.
        super(1, continuation);
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        switch (this.kind) {
            case 0:
                return new CoroutineLambda((MutableState) this.first, (MutableState) this.second, continuation, 0);
            case 1:
                return new CoroutineLambda((DeviceManager) this.first, (Set) this.second, continuation, 1);
            default:
                return new CoroutineLambda(this.first, this.second, continuation, 2);
        }
    }

    @Override // Y5.Function1
    public final Object invoke(Object obj) {
        int kind = this.kind;
        Continuation continuation = (Continuation) obj;
        switch (kind) {
            case 0: {
                // No body ever suspends, so invokeSuspend always returns Unit and its result is
                // not checked.
                CoroutineLambda coroutineLambda = (CoroutineLambda) create(continuation);
                Unit unit = Unit.INSTANCE;
                coroutineLambda.invokeSuspend(unit);
                return unit;
            }
            case 1: {
                CoroutineLambda coroutineLambda = (CoroutineLambda) create(continuation);
                Unit unit = Unit.INSTANCE;
                coroutineLambda.invokeSuspend(unit);
                return unit;
            }
            default: {
                CoroutineLambda coroutineLambda = (CoroutineLambda) create(continuation);
                Unit unit = Unit.INSTANCE;
                coroutineLambda.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0: {
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Two separate writes: the entry list is stored first, then the chain check
                // result.
                kotlin.ResultKt.throwOnFailure(obj);
                ((MutableState) first).setValue(AuditLog.INSTANCE.entries());
                ((MutableState) second).setValue(AuditLog.INSTANCE.verifyChain());
                return unit;
            }
            /* left out of the build: kind 1 calls DeviceSessionManager.applySelection, which is in no file; kind 2 is a library internal (obfuscated t.b_2, can't be identified); nothing constructs either (README)
            case 1: {
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // The captured set is applied with the Smart time range.
                SharedUtils.unwrapFailure(obj);
                ((DeviceManager) first).instrumentFacade.applySelection(true, (Set) second, TimeRange.Smart);
                return unit;
            }
            default: {
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                SharedUtils.unwrapFailure(obj);
                t.b_2 target = (t.b_2) first;
                // b runs before a computes the value. The same value is then written to both
                // holders, so they agree.
                t.b_2.b(target);
                Object value = t.b_2.a(target, second);
                target.c.b.setValue(value);
                target.e.setValue(value);
                return unit;
            }
            */
            default:
                throw new UnsupportedOperationException("CoroutineLambda kind " + kind + " is left out of the build");
        }
    }
}
