package app.connection.effects;

import kotlin.Unit;
import app.device.Device;
import app.device2.DeviceManager;
import app.session3.DeviceSessionManager;

import java.util.List;

public final class ReloadEffect extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final boolean loading;
    public final Device device;
    public final int count;
    public final List devices;
    public final boolean isDemo;
    public final DeviceManager viewModel;

    public ReloadEffect(boolean loading, Device device, int count, List devices, boolean isDemo, DeviceManager viewModel,
            kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.loading = loading;
        this.device = device;
        this.count = count;
        this.devices = devices;
        this.isDemo = isDemo;
        this.viewModel = viewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new ReloadEffect(this.loading, device, count, devices, isDemo, viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ReloadEffect effect = (ReloadEffect) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        g3.a_2.P(result);
        Unit unit = Unit.INSTANCE;
        if (!loading) {
            // The outer count <= 0 makes the grouped device test always true when it matters. The
            // sync therefore runs exactly when not loading, not in demo, count <= 0 and the list
            // is non-empty. devices must not be null.
            if ((device == null || !device.config.enabled || count <= 0) && !devices.isEmpty() && !isDemo && count <= 0) {
                DeviceSessionManager.syncWithDefaults$default(viewModel.instrumentFacade, false, null, 6);
            }
        }
        return unit;
    }
}
