/*
 * When dismissed is set, records the rating prompt's dismissal in the cached
 * "mobile.rate.dismissed" setting and in RateState.dismissed, then starts the demo tour on the
 * view model with autoStart. invoke copies the fields into a fresh instance via create and runs
 * its body once with Unit.
 */
package app.connection.effects;

import kotlin.Unit;

import alert2.AlertSettings;
import app.device2.DeviceManager;

import demo.tour.DemoTourSetup;

import rate.RateState;

public final class RateDismissedEffect extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final boolean dismissed;
    public final DeviceManager viewModel;
    public final boolean autoStart;

    public RateDismissedEffect(boolean dismissed, DeviceManager viewModel, boolean autoStart, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.dismissed = dismissed;
        this.viewModel = viewModel;
        this.autoStart = autoStart;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new RateDismissedEffect(this.dismissed, viewModel, autoStart, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        RateDismissedEffect effect = (RateDismissedEffect) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // With dismissed false, nothing is written and the tour is not started.
        if (this.dismissed) {
            AlertSettings.setCachedBoolean("mobile.rate.dismissed", true);
            RateState.dismissed.setValue(Boolean.TRUE);
            // The tour starts only after both dismissal flags hold TRUE.
            DemoTourSetup.INSTANCE.startDemo(viewModel, autoStart);
        }
        return Unit.INSTANCE;
    }
}
