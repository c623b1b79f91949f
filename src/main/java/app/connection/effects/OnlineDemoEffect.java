package app.connection.effects;

import K5.G_2;

import Z.X_2;

import app.core2.SessionHelper;
import app.device.Device;
import app.device2.DeviceManager;
import app.device2.SessionAction;
import app.devicefactory.DeviceEnvFactory;
import app.session3.DeviceSessionManager;
import app.session3.StateHolder;
import app.ui.config.ConfigScreensKt;
import app.ui.config.ConfigSection;

import com.russhwolf.settings.NoArgKt;

import demo.DemoSession;
import demo.tour.DemoTourSetup;

import http2.ControllerHolder;

import java.util.Collection;
import java.util.List;

import n6.I_2;

/**
 * One class serves two effects chosen by variant: 0 is built from a device list and 1 from a
 * ConfigSection. target and extra hold different types in each, so the casts in every branch must
 * match the constructor that set variant.
 */
public final class OnlineDemoEffect extends Q5.i_2 implements Y5.e_2 {
    public final int variant;
    public final Object target;
    public final boolean isDemo;
    public final boolean isRetry;
    public final DeviceManager viewModel;
    public final X_2 connectionState;
    public final Object extra;

    public OnlineDemoEffect(ConfigSection section, boolean isDemo, boolean isRetry, DeviceManager viewModel,
            X_2 connectionState, X_2 flag, O5.d_2 continuation) {
        super(2, continuation);
        this.variant = 1;
        this.target = section;
        this.isDemo = isDemo;
        this.isRetry = isRetry;
        this.viewModel = viewModel;
        this.connectionState = connectionState;
        this.extra = flag;
    }

    /**
     * Rebuilds the same variant with the new continuation; the value argument is not used.
     */
    @Override
    public final O5.d_2 create(Object value, O5.d_2 continuation) {
        switch (this.variant) {
            case 0:
                {
                    List devices = (List) this.target;
                    Device device = (Device) this.extra;
                    return new OnlineDemoEffect(devices, viewModel, connectionState, isDemo, isRetry, device, continuation);
                }
            default:
                {
                    ConfigSection section = (ConfigSection) this.target;
                    X_2 flag = (X_2) this.extra;
                    return new OnlineDemoEffect(section, isDemo, isRetry, viewModel, connectionState, flag, continuation);
                }
        }
    }

    /**
     * Runs a fresh copy once and always returns unit, whatever invokeSuspend returns.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        k6.y_2 coroutineScope = (k6.y_2) scope;
        O5.d_2 completion = (O5.d_2) continuation;
        switch (this.variant) {
            case 0:
                {
                    OnlineDemoEffect effect = (OnlineDemoEffect) create(coroutineScope, completion);
                    G_2 unit = G_2.a;
                    effect.invokeSuspend(unit);
                    return unit;
                }
            default:
                {
                    OnlineDemoEffect effect = (OnlineDemoEffect) create(coroutineScope, completion);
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
                    List devices = (List) target;
                    boolean empty = ((Collection) devices).isEmpty();
                    // The hand-off out of the demo needs all three: at least one device, the
                    // online demo flag set, and no connection state. A non-empty list while a
                    // connection exists changes nothing.
                    if (!empty && NoArgKt.Settings().getBoolean("online_demo_active", false)) {
                        if (connectionState.getValue() == null) {
                            // Leave the demo and start a real session with the found devices
                            DemoTourSetup.stopDemo(viewModel);
                            DemoSession demo = viewModel.demoSession;
                            I_2 activeState = ((StateHolder) demo.stateHolder).activeState;
                            activeState.g(null, Boolean.FALSE);
                            ((SessionAction) ((ControllerHolder) ((DeviceEnvFactory) demo.envFactory).invoke()).action).invoke();
                            // startSession runs last, after the demo is stopped, its active state
                            // is given FALSE and its session action has run.
                            SessionHelper.startSession(isDemo, viewModel, isRetry, devices, (Device) extra);
                        }
                    } else if (empty && NoArgKt.Settings().getBoolean("online_demo_active", false)
                            && connectionState.getValue() == null) {
                        // With no devices and no connection, the demo flag is cleared, so a later
                        // non-empty list no longer takes the hand-off branch.
                        NoArgKt.Settings().putBoolean("online_demo_active", false);
                    }
                    return unit;
                }
            default:
                {
                    g3.a_2.P(result);
                    // Acts only on the Info section, and only when isDemo or isRetry is set.
                    if ((ConfigSection) target == ConfigSection.Info && (isDemo || isRetry)) {
                        List sections = ConfigScreensKt.allSections;
                        // connectionState must hold a List and extra a Boolean here, or the cast
                        // or unboxing throws. The sync runs only when that list is empty and the
                        // flag is false.
                        if (((Collection) (List) connectionState.getValue()).isEmpty() && !(Boolean) ((X_2) extra).getValue()) {
                            DeviceSessionManager.syncWithDefaults$default(viewModel.instrumentFacade, false, null, 6);
                        }
                    }
                    return unit;
                }
        }
    }

    public OnlineDemoEffect(List devices, DeviceManager viewModel, X_2 connectionState, boolean isDemo, boolean isRetry,
            Device device, O5.d_2 continuation) {
        super(2, continuation);
        this.variant = 0;
        this.target = devices;
        this.viewModel = viewModel;
        this.connectionState = connectionState;
        this.isDemo = isDemo;
        this.isRetry = isRetry;
        this.extra = device;
    }
}
