/*
 * Starts a device action on the stored scope: invoke passes k6.A_2.v the scope and a new
 * RefreshSuspendLambda whose variant picks the work, which is refresh(false) for variant 0 and
 * restart for any other value, then returns K5.G_2.a.
 */
package app.settings;

public final class ActionLauncher implements Y5.a_2 {
    public final int variant;
    public final k6.y_2 scope;
    public final app.device2.DeviceManager viewModel;

    public ActionLauncher(k6.y_2 scope, app.device2.DeviceManager viewModel, int variant) {
        this.variant = variant;
        this.scope = scope;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        k6.y_2 actionScope = this.scope;
        switch (this.variant) {
            case 0:
                k6.A_2.v(actionScope, null, new RefreshSuspendLambda(this.viewModel, null, 0), 3);
                break;
            default:
                k6.A_2.v(actionScope, null, new RefreshSuspendLambda(this.viewModel, null, 1), 3);
                break;
        }
        return K5.G_2.a;
    }
}
