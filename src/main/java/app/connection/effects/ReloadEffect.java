/*
 * Syncs the view model's instrument facade with defaults once loading is over, the device list is
 * non-empty, the session is not a demo and count is zero or below. invoke builds a fresh copy
 * through create and runs the body once with Unit.
 */
package app.connection.effects;

import K5.G_2;

import app.device.Device;
import app.device2.DeviceManager;
import app.session3.DeviceSessionManager;

import java.util.List;

public final class ReloadEffect extends Q5.i_2 implements Y5.e_2 {
    public final boolean loading;
    public final Device device;
    public final int count;
    public final List devices;
    public final boolean isDemo;
    public final DeviceManager viewModel;

    public ReloadEffect(boolean loading, Device device, int count, List devices, boolean isDemo, DeviceManager viewModel,
            O5.d_2 continuation) {
        super(2, continuation);
        this.loading = loading;
        this.device = device;
        this.count = count;
        this.devices = devices;
        this.isDemo = isDemo;
        this.viewModel = viewModel;
    }

    @Override
    public final O5.d_2 create(Object value, O5.d_2 continuation) {
        return new ReloadEffect(this.loading, device, count, devices, isDemo, viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ReloadEffect effect = (ReloadEffect) create((k6.y_2) scope, (O5.d_2) continuation);
        G_2 unit = G_2.a;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        g3.a_2.P(result);
        G_2 unit = G_2.a;
        if (!loading) {
            // The trailing count <= 0 makes the bracketed group true on its own, so the device
            // check never changes the outcome. Example: loading false, count 0, two devices and
            // isDemo false syncs, while count 1 does nothing.
            if ((device == null || !device.config.enabled || count <= 0) && !devices.isEmpty() && !isDemo && count <= 0) {
                DeviceSessionManager.syncWithDefaults$default(viewModel.instrumentFacade, false, null, 6);
            }
        }
        return unit;
    }
}
