/*
 * A no-argument callback that starts a device connection in one of two ways, picked by kind. Kind
 * 0 resets the manager's legacyFacade and then calls DeviceScreens.connect directly. Any other
 * kind reads a pair of dispatchers from the facade's controllerSource. If the first dispatcher
 * reports busy, or the second has no connected device, it passes a ReportActionLambda and a
 * localized message to a NotifyContinuation. Otherwise it passes the controller and that action to
 * a SessionTask.
 */
package app.connection.effects;

import app.core2.DeviceScreens;
import app.device2.DeviceManager;
import app.device2.ActionDispatcher;
import app.device.Device;
import app.devicefactory.DeviceEnvFactory;
import app.drawer.ReportActionLambda;
import app.chart2.ChartScreen;
import app.chart2.StringKey;
import app.session3.NotifyContinuation;
import app.session3.SessionTask;
import actions.ActionContext;
import http2.ControllerHolder;
import K5.G_2;

import java.util.List;

public final class HubConnectTask implements Y5.a_2 {
    public final int kind;
    public final DeviceManager viewModel;
    public final boolean showHelp;
    public final boolean isCompact;
    public final List items;
    public final Device filter;

    public HubConnectTask(DeviceManager deviceManager, boolean z7, boolean z8, List list, Device device, int i7) {
        this.kind = i7;
        this.viewModel = deviceManager;
        this.showHelp = z7;
        this.isCompact = z8;
        this.items = list;
        this.filter = device;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                DeviceManager deviceManager = this.viewModel;
                // The reset runs before connect, so connect sees the facade in its reset state.
                deviceManager.legacyFacade.reset();
                DeviceScreens.connect(this.showHelp, deviceManager, this.isCompact, this.items, this.filter);
                return G_2.a;
            }

            default: {
                DeviceManager deviceManager = this.viewModel;
                boolean z7 = this.showHelp;
                boolean z8 = this.isCompact;
                List list = this.items;
                Device device = this.filter;
                ActionContext actionContext = deviceManager.legacyFacade;
                // The same action object goes to whichever of the three tasks below runs; the 5 is
                // passed through to ReportActionLambda as given.
                ReportActionLambda action = new ReportActionLambda(deviceManager, z7, z8, list, device, 5);
                p6.d_2 scope = (p6.d_2) actionContext.scope;
                // controllerSource is invoked again on every call, and the second part of its
                // result is cast to the ControllerHolder whose first and second parts serve as the
                // two dispatchers below.
                ControllerHolder controller = (ControllerHolder) ((ControllerHolder) ((DeviceEnvFactory) actionContext.controllerSource).invoke()).second;
                // The busy check comes first, so when the dispatcher is busy and no device is
                // connected, only the busy message is sent; the last int given to
                // NotifyContinuation is 0 here and 1 in the not-connected case.
                if ((Boolean) ((ActionDispatcher) controller.first).invoke()) {
                    String h0 = ChartScreen.getText(StringKey.OPS_OPERATION_BUSY);
                    k6.A_2.v(scope, null, new NotifyContinuation(action, h0, null, 0), 3);
                    return G_2.a;
                }

                if (((ActionDispatcher) controller.second).owner.connectedDevice() == null) {
                    String str = ChartScreen.getText(StringKey.OPS_DEVICE_NOT_CONNECTED);
                    k6.A_2.v(scope, null, new NotifyContinuation(action, str, null, 1), 3);
                    return G_2.a;
                }

                // Only this path passes k6.L_2.b and a final 2, where the two message paths pass
                // null and 3.
                k6.A_2.v(scope, k6.L_2.b, new SessionTask(controller, action, null, 2), 2);
                return G_2.a;
            }
        }
    }
}
