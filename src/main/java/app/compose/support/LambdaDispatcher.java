package app.compose.support;

import B.P_2;

import K5.G_2;

import Z.B_2;
import Z.W0_2;
import Z.d0_2;

import app.ui.datatable.DataTableDialogsKt;
import app.ui.datatable.Destination;
import app.ui.datatable.DispatchFunction;
import app.ui.config.ConfigScreensKt;
import app.datetime.ChartPalette;
import app.logging.Timing;
import app.feedback.FeedbackHelper;
import app.pool2.SharedPools;
import app.chart2.ChartScreen;
import app.wizard.WizardSteps;
import app.coachmark2.MenuState;
import alert.AlertDispatcher;
import alert2.AlertManager;
import n6.I_2;
import l0.v_2;
import v.X_2;
import v.j0_2;

import com.russhwolf.settings.NoArgKt;

import java.util.LinkedHashMap;
import java.util.List;

import kotlinx.serialization.json.JsonElementSerializer;

// Several unrelated no-argument lambdas share this class; index selects the one that runs.
public final class LambdaDispatcher implements Y5.a_2 {

    public final int index;

    public LambdaDispatcher(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                B_2 empty = EmptyLocals.empty;
                return null;

            case 1:
                throw new IllegalStateException("CompositionLocal LocalLifecycleOwner not present");

            case 2:
                d0_2 store = ChartPalette.paletteVersionStore;
                NoArgKt.Settings().putBoolean("chart.display.coachmarkSeen", true);
                return G_2.a;

            case 3:
                Timing.stop("ChartPerf", "screen:chart", "ready=true");
                return G_2.a;

            case 4:
                c6.a_2 random = c6.d_2.a;
                return c6.d_2.a.a().nextInt(2147418112) + 65536;

            case 5:
                P_2 callback = FeedbackHelper.callback;
                if (callback != null) {
                    callback.invoke(Boolean.TRUE);
                }
                return G_2.a;

            case 6:
                W0_2 localKey = SharedPools.pool;
                return app.pool2.DeviceConfig.a;

            case 7:
                Timing.stop("DataPerf", "screen:data", "ready=true");
                return G_2.a;

            case 8:
                float rowHeight = DataTableDialogsKt.RowHeight;
                return G_2.a;

            case 9:
                Destination destination = Destination.Table;
                return new d0_2(0);

            case 10:
                B_2 device = j2.a_2.a;
                return null;

            case 11:
                List validIntervals = ConfigScreensKt.VALID_INTERVALS_SEC;
                return G_2.a;

            case 12:
                DispatchFunction dispatch = new DispatchFunction(2);
                g.f launcher = ChartScreen.saveLauncher;
                if (launcher == null) {
                    dispatch.invoke(null);
                } else {
                    ChartScreen.pendingCallback = dispatch;
                    ChartScreen.recordingActive = false;
                    launcher.T(ChartScreen.ALL_MIME_TYPES);
                }
                return G_2.a;

            case 13:
                return new k0.d_2(new LinkedHashMap<>());

            case 14:
                W0_2 registryLocal = k0.h_2.a;
                return null;

            case 15:
                return JsonElementSerializer.b();

            case 16:
                return JsonElementSerializer.c();

            case 17:
                return JsonElementSerializer.d();

            case 18:
                return JsonElementSerializer.e();

            case 19:
                return JsonElementSerializer.f();

            case 20:
                W0_2 firstLocal = m0.f.a;
                return null;

            case 21:
                W0_2 secondLocal = m0.h_2.a;
                return null;

            case 22:
                B_2 wizard = WizardSteps.steps;
                return null;

            case 23:
                throw new IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present");

            case 24:
                return new MenuState();

            case 25:
                I_2 alertFlow = AlertDispatcher.alertFlow;
                AlertManager.reset();
                return G_2.a;

            case 26:
                I_2 alertFlow2 = AlertDispatcher.alertFlow;
                AlertManager.alertState.f(null);
                return G_2.a;

            case 27:
                v_2 listener = new v_2(new DispatchFunction(22));
                listener.d();
                return listener;

            case 28:
                B_2 ht = X_2.a;
                return v.F_2.a;

            default:
                return new j0_2();
        }
    }
}
