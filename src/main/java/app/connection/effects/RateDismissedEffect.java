package app.connection.effects;

import K5.G_2;

import alert2.AlertSettings;
import app.device2.DeviceManager;

import demo.tour.DemoTourSetup;

import rate.RateState;

/**
 * Does work only for a dismissal; with dismissed false the effect is a no-op.
 */
public final class RateDismissedEffect extends Q5.i_2 implements Y5.e_2 {
    public final boolean dismissed;
    public final DeviceManager viewModel;
    public final boolean autoStart;

    public RateDismissedEffect(boolean dismissed, DeviceManager viewModel, boolean autoStart, O5.d_2 continuation) {
        super(2, continuation);
        this.dismissed = dismissed;
        this.viewModel = viewModel;
        this.autoStart = autoStart;
    }

    @Override
    public final O5.d_2 create(Object value, O5.d_2 continuation) {
        return new RateDismissedEffect(this.dismissed, viewModel, autoStart, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        RateDismissedEffect effect = (RateDismissedEffect) create((k6.y_2) scope, (O5.d_2) continuation);
        G_2 unit = G_2.a;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        g3.a_2.P(result);
        if (this.dismissed) {
            // The dismissal is stored and published before startDemo, so both are already set if
            // starting the demo throws.
            AlertSettings.setBoolean("mobile.rate.dismissed", true);
            RateState.dismissed.setValue(Boolean.TRUE);
            DemoTourSetup.startDemo(viewModel, autoStart);
        }
        return G_2.a;
    }
}
