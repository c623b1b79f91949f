/*
 * Suspend body run against a DeviceManager: variant 0 calls instrumentFacade.refresh(false) and
 * any other variant calls instrumentFacade.restart. invoke makes a fresh copy through create with
 * the given scope and continuation, runs invokeSuspend on that copy with K5.G_2.a, and returns
 * K5.G_2.a. The instance invoke is called on serves only as a template and never runs its own
 * body.
 */
package app.settings;

public final class RefreshSuspendLambda extends Q5.i_2 implements Y5.e_2 {
    public final int variant;
    public final app.device2.DeviceManager viewModel;

    public RefreshSuspendLambda(app.device2.DeviceManager deviceManager, O5.d_2 continuation, int i) {
        super(2, continuation);
        this.variant = i;
        this.viewModel = deviceManager;
    }

    @Override
    public final O5.d_2 create(Object obj, O5.d_2 continuation) {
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
        k6.y_2 scope = (k6.y_2) obj;
        O5.d_2 continuation = (O5.d_2) obj2;
        switch (i) {
            case 0:
                RefreshSuspendLambda refreshSuspendLambda = (RefreshSuspendLambda) create(scope, continuation);
                K5.G_2 unit = K5.G_2.a;
                refreshSuspendLambda.invokeSuspend(unit);
                return unit;
            default:
                RefreshSuspendLambda refreshSuspendLambda2 = (RefreshSuspendLambda) create(scope, continuation);
                K5.G_2 unit2 = K5.G_2.a;
                refreshSuspendLambda2.invokeSuspend(unit2);
                return unit2;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.variant;
        K5.G_2 unit = K5.G_2.a;
        app.device2.DeviceManager deviceManager = this.viewModel;
        switch (i) {
            case 0:
                P5.a_2 coroutineSingletons = P5.a_2.COROUTINE_SUSPENDED;
                // The resume value is handed to SharedUtils.unwrapFailure first, and the device
                // call runs only if that returns normally.
                app.callback.SharedUtils.unwrapFailure(obj);
                // refresh and restart are plain calls, and K5.G_2.a is returned right after them.
                deviceManager.instrumentFacade.refresh(false);
                return unit;
            default:
                P5.a_2 coroutineSingletons2 = P5.a_2.COROUTINE_SUSPENDED;
                app.callback.SharedUtils.unwrapFailure(obj);
                deviceManager.instrumentFacade.restart();
                return unit;
        }
    }
}
