package app.connection.effects;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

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

import demo.tour.DemoTourSetup;


import java.util.Collection;
import java.util.List;


/**
 * One class serves two effects chosen by variant: 0 is built from a device list and 1 from a
 * ConfigSection. target and extra hold different types in each, so the casts in every branch must
 * match the constructor that set variant.
 */
public final class OnlineDemoEffect extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int variant;
    public final Object target;
    public final boolean isDemo;
    public final boolean isRetry;
    public final DeviceManager viewModel;
    public final MutableState connectionState;
    public final Object extra;

    public OnlineDemoEffect(ConfigSection section, boolean isDemo, boolean isRetry, DeviceManager viewModel,
            MutableState connectionState, MutableState flag, kotlin.coroutines.Continuation continuation) {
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
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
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
                    MutableState flag = (MutableState) this.extra;
                    return new OnlineDemoEffect(section, isDemo, isRetry, viewModel, connectionState, flag, continuation);
                }
        }
    }

    /**
     * Runs a fresh copy once and always returns unit, whatever invokeSuspend returns.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        kotlin.coroutines.Continuation completion = (kotlin.coroutines.Continuation) continuation;
        switch (this.variant) {
            case 0:
                {
                    OnlineDemoEffect effect = (OnlineDemoEffect) create(coroutineScope, completion);
                    Unit unit = Unit.INSTANCE;
                    effect.invokeSuspend(unit);
                    return unit;
                }
            default:
                {
                    OnlineDemoEffect effect = (OnlineDemoEffect) create(coroutineScope, completion);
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
                    kotlin.ResultKt.throwOnFailure(result);
                    List devices = (List) target;
                    boolean empty = ((Collection) devices).isEmpty();
                    // The hand-off out of the demo needs all three: at least one device, the
                    // online demo flag set, and no connection state. A non-empty list while a
                    // connection exists changes nothing.
                    if (!empty && NoArgKt.Settings().getBoolean("online_demo_active", false)) {
                        if (connectionState.getValue() == null) {
                            // Leave the demo and start a real session with the found devices
                            DemoTourSetup.INSTANCE.stopDemo(viewModel);
                            /* left out of the build: the demo session's holder (viewModel.demoSession, its stateHolder and envFactory) is in no file; stopDemo above clears the demo's state (README)
                            DemoSession demo = viewModel.demoSession;
                            I_2 activeState = ((StateHolder) demo.stateHolder).activeState;
                            activeState.g(null, Boolean.FALSE);
                            ((SessionAction) ((ControllerHolder) ((DeviceEnvFactory) demo.envFactory).invoke()).action).invoke();
                            */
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
                    kotlin.ResultKt.throwOnFailure(result);
                    /* left out of the build: ConfigScreensKt.allSections and DeviceSessionManager.syncWithDefaults are in no file; nothing constructs variant 1 (README)
                    // Acts only on the Info section, and only when isDemo or isRetry is set.
                    if ((ConfigSection) target == ConfigSection.Info && (isDemo || isRetry)) {
                        List sections = ConfigScreensKt.allSections;
                        // connectionState must hold a List and extra a Boolean here, or the cast
                        // or unboxing throws. The sync runs only when that list is empty and the
                        // flag is false.
                        if (((Collection) (List) connectionState.getValue()).isEmpty() && !(Boolean) ((MutableState) extra).getValue()) {
                            DeviceSessionManager.syncWithDefaults$default(viewModel.instrumentFacade, false, null, 6);
                        }
                    }
                    */
                    return unit;
                }
        }
    }

    public OnlineDemoEffect(List devices, DeviceManager viewModel, MutableState connectionState, boolean isDemo, boolean isRetry,
            Device device, kotlin.coroutines.Continuation continuation) {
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
