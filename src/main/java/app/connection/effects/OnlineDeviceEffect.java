/*
 * Runs one of two one-shot coroutine bodies over a shared MutableState, chosen by variant. Variant
 * 0 moves the state from SettingsRoute.Online to SettingsRoute.Device when enabled is set and the
 * stored "online_demo_active" flag is false. Variant 1 sets the state to TRUE when enabled is set.
 * invoke builds a fresh copy through create, which keeps the fields and the variant, then runs
 * invokeSuspend once with Unit and returns Unit.
 */
package app.connection.effects;

import kotlin.Unit;
import androidx.compose.runtime.MutableState;
import com.russhwolf.settings.NoArgKt;

import navigation.SettingsRoute;

public final class OnlineDeviceEffect extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int variant;
    public final boolean enabled;
    public final MutableState state;

    /**
     * Any variant other than 0 behaves as variant 1, so the state passed in must hold a
     * SettingsRoute for variant 0 and accept a Boolean for variant 1.
     */
    public OnlineDeviceEffect(boolean enabled, MutableState state, kotlin.coroutines.Continuation continuation, int variant) {
        super(2, continuation);
        this.variant = variant;
        this.enabled = enabled;
        this.state = state;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        switch (this.variant) {
            case 0:
                {
                    return new OnlineDeviceEffect(enabled, state, continuation, 0);
                }
            default:
                {
                    return new OnlineDeviceEffect(enabled, state, continuation, 1);
                }
        }
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        kotlin.coroutines.Continuation completion = (kotlin.coroutines.Continuation) continuation;
        switch (this.variant) {
            case 0:
                {
                    OnlineDeviceEffect effect = (OnlineDeviceEffect) create(coroutineScope, completion);
                    Unit unit = Unit.INSTANCE;
                    effect.invokeSuspend(unit);
                    return unit;
                }
            default:
                {
                    OnlineDeviceEffect effect = (OnlineDeviceEffect) create(coroutineScope, completion);
                    Unit unit = Unit.INSTANCE;
                    effect.invokeSuspend(unit);
                    return unit;
                }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Unit unit = Unit.INSTANCE;
        switch (this.variant) {
            case 0:
                {
                    // throwOnFailure rethrows only if result carries a failure, and invoke passes
                    // Unit, so that call gets past this line.
                    kotlin.ResultKt.throwOnFailure(result);
                    // Fall back to the device source when online is chosen outside the demo
                    if (enabled && (SettingsRoute) state.getValue() == SettingsRoute.Online
                            && !NoArgKt.Settings().getBoolean("online_demo_active", false)) {
                        // Example: enabled true, state Online and the flag absent (read as false)
                        // gives Device; with the flag true the state stays Online.
                        state.setValue(SettingsRoute.Device);
                    }
                    return unit;
                }
            default:
                {
                    kotlin.ResultKt.throwOnFailure(result);
                    if (enabled) {
                        state.setValue(Boolean.TRUE);
                    }
                    return unit;
                }
        }
    }
}
