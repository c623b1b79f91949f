package app.connection.effects;

import K5.G_2;

import Z.X_2;

import com.russhwolf.settings.NoArgKt;

import navigation.SettingsRoute;

/**
 * Two effects on one state holder. Variant 0 reads and writes a SettingsRoute, variant 1 writes a
 * Boolean, so the holder passed in must match the variant.
 */
public final class OnlineDeviceEffect extends Q5.i_2 implements Y5.e_2 {
    public final int variant;
    public final boolean enabled;
    public final X_2 state;

    public OnlineDeviceEffect(boolean enabled, X_2 state, O5.d_2 continuation, int variant) {
        super(2, continuation);
        this.variant = variant;
        this.enabled = enabled;
        this.state = state;
    }

    /**
     * Copies the effect with the new continuation and keeps the variant.
     */
    @Override
    public final O5.d_2 create(Object value, O5.d_2 continuation) {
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
        k6.y_2 coroutineScope = (k6.y_2) scope;
        O5.d_2 completion = (O5.d_2) continuation;
        switch (this.variant) {
            case 0:
                {
                    OnlineDeviceEffect effect = (OnlineDeviceEffect) create(coroutineScope, completion);
                    G_2 unit = G_2.a;
                    effect.invokeSuspend(unit);
                    return unit;
                }
            default:
                {
                    OnlineDeviceEffect effect = (OnlineDeviceEffect) create(coroutineScope, completion);
                    G_2 unit = G_2.a;
                    effect.invokeSuspend(unit);
                    return unit;
                }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        G_2 unit = G_2.a;
        switch (this.variant) {
            case 0:
                {
                    g3.a_2.P(result);
                    // Fall back to the device source when online is chosen outside the demo
                    if (enabled && (SettingsRoute) state.getValue() == SettingsRoute.Online
                            && !NoArgKt.Settings().getBoolean("online_demo_active", false)) {
                        // Only Online is replaced. Other routes stay as they are, and while the
                        // online demo flag is set Online is kept.
                        state.setValue(SettingsRoute.Device);
                    }
                    return unit;
                }
            default:
                {
                    g3.a_2.P(result);
                    // One-way: enabled sets the state to TRUE, and this effect never sets it back.
                    if (enabled) {
                        state.setValue(Boolean.TRUE);
                    }
                    return unit;
                }
        }
    }
}
