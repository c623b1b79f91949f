package app.settings;

/**
 * A suspend job over a DeviceManager. Variant 0 calls instrumentFacade.refresh(false), and any
 * other variant calls restart().
 */
public final class RefreshSuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {
    public final int variant;
    public final app.device2.DeviceManager viewModel;

    public RefreshSuspendLambda(app.device2.DeviceManager deviceManager, kotlin.coroutines.Continuation continuation, int i) {
        super(2, continuation);
        this.variant = i;
        this.viewModel = deviceManager;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        switch (this.variant) {
            case 0:
                return new RefreshSuspendLambda(this.viewModel, continuation, 0);
            default:
                return new RefreshSuspendLambda(this.viewModel, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) obj;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj2;
        switch (i) {
            case 0:
                // invoke runs the body of a fresh instance at once and always returns Unit,
                // whatever invokeSuspend returns.
                RefreshSuspendLambda refreshSuspendLambda = (RefreshSuspendLambda) create(scope, continuation);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                refreshSuspendLambda.invokeSuspend(unit);
                return unit;
            default:
                RefreshSuspendLambda refreshSuspendLambda2 = (RefreshSuspendLambda) create(scope, continuation);
                kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
                refreshSuspendLambda2.invokeSuspend(unit2);
                return unit2;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.variant;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        app.device2.DeviceManager deviceManager = this.viewModel;
        switch (i) {
            case 0:
                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                // The resume value goes through unwrapFailure before the facade is touched.
                app.callback.SharedUtils.unwrapFailure(obj);
                // Neither branch returns COROUTINE_SUSPENDED, so the body always completes in one
                // pass.
                deviceManager.instrumentFacade.refresh(false);
                return unit;
            default:
                kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons2 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                app.callback.SharedUtils.unwrapFailure(obj);
                deviceManager.instrumentFacade.restart();
                return unit;
        }
    }
}
