package app.settings;

/**
 * Variant 0 passes the scope a RefreshSuspendLambda variant 0, which refreshes. Any other variant
 * passes variant 1, which restarts the instrument facade.
 */
public final class ActionLauncher implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final app.device2.DeviceManager viewModel;

    public ActionLauncher(kotlinx.coroutines.CoroutineScope scope, app.device2.DeviceManager viewModel, int variant) {
        this.variant = variant;
        this.scope = scope;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        kotlinx.coroutines.CoroutineScope actionScope = this.scope;
        switch (this.variant) {
            case 0:
                k6.A_2.v(actionScope, null, new RefreshSuspendLambda(this.viewModel, null, 0), 3);
                break;
            default:
                k6.A_2.v(actionScope, null, new RefreshSuspendLambda(this.viewModel, null, 1), 3);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
