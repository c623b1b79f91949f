package app.verification;

import K5.Unit;

import app.session3.TimeRange;

import O5.Continuation;

import Q5.SuspendLambda;

import Y5.Function1;

import app.dialogs.MutableState;

import app.device2.DeviceManager;

import P5.CoroutineSingletons;

import app.audit.AuditLog;

import app.callback.SharedUtils;

import java.util.Set;

/**
 * One suspend lambda class for three bodies, selected by kind. create() must rebuild with the same
 * kind and argument types as the constructor.
 */
public final class CoroutineLambda extends SuspendLambda implements Function1 {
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
                return new CoroutineLambda((t.b_2) this.first, this.second, continuation, 2);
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
                SharedUtils.unwrapFailure(obj);
                ((MutableState) first).setValue(AuditLog.entries());
                ((MutableState) second).setValue(AuditLog.verifyChain());
                return unit;
            }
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
        }
    }
}
