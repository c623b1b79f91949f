package app.compose.support;

import B.P_2;

import kotlin.Unit;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.MutableIntState;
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
import kotlinx.coroutines.flow.MutableStateFlow;
import l0.v_2;
import v.X_2;
import v.j0_2;

import com.russhwolf.settings.NoArgKt;

import java.util.LinkedHashMap;
import java.util.List;

import kotlinx.serialization.json.JsonElementSerializer;

// Several unrelated no-argument lambdas share this class; index selects the one that runs.
public final class LambdaDispatcher implements kotlin.jvm.functions.Function0 {

    public final int index;

    public LambdaDispatcher(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                ProvidableCompositionLocal empty = EmptyLocals.empty;
                return null;

            case 1:
                throw new IllegalStateException("CompositionLocal LocalLifecycleOwner not present");

            case 2:
                MutableIntState store = ChartPalette.paletteVersionStore;
                NoArgKt.Settings().putBoolean("chart.display.coachmarkSeen", true);
                return Unit.INSTANCE;

            case 3:
                Timing.stop("ChartPerf", "screen:chart", "ready=true");
                return Unit.INSTANCE;

            case 4:
                c6.a_2 random = c6.d_2.a;
                return c6.d_2.a.a().nextInt(2147418112) + 65536;

            case 5:
                kotlin.jvm.functions.Function1<Boolean, kotlin.Unit> callback = FeedbackHelper.callback;
                if (callback != null) {
                    callback.invoke(Boolean.TRUE);
                }
                return Unit.INSTANCE;

            case 6:
                ProvidableCompositionLocal localKey = SharedPools.pool;
                return app.pool2.DeviceConfig.a;

            case 7:
                Timing.stop("DataPerf", "screen:data", "ready=true");
                return Unit.INSTANCE;

            case 8:
                float rowHeight = DataTableDialogsKt.RowHeight;
                return Unit.INSTANCE;

            case 9:
                Destination destination = Destination.Table;
                return new MutableIntState(0);

            case 10:
                ProvidableCompositionLocal device = j2.a_2.a;
                return null;

            case 11:
                List validIntervals = ConfigScreensKt.VALID_INTERVALS_SEC;
                return Unit.INSTANCE;

            case 12:
                DispatchFunction dispatch = new DispatchFunction(2);
                androidx.activity.result.ActivityResultLauncher<String[]> launcher = ChartScreen.saveLauncher;
                if (launcher == null) {
                    dispatch.invoke(null);
                } else {
                    ChartScreen.pendingFileCallback = dispatch;
                    ChartScreen.pickRejected = false;
                    launcher.launch(ChartScreen.ALL_MIME_TYPES);
                }
                return Unit.INSTANCE;

            case 13:
                return new k0.d_2(new LinkedHashMap<>());

            case 14:
                ProvidableCompositionLocal registryLocal = k0.h_2.a;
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
                ProvidableCompositionLocal firstLocal = m0.f.a;
                return null;

            case 21:
                ProvidableCompositionLocal secondLocal = m0.h_2.a;
                return null;

            case 22:
                ProvidableCompositionLocal wizard = WizardSteps.steps;
                return null;

            case 23:
                throw new IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present");

            case 24:
                return new MenuState();

            case 25:
                MutableStateFlow alertFlow = AlertDispatcher.alertFlow;
                AlertManager.reset();
                return Unit.INSTANCE;

            case 26:
                MutableStateFlow alertFlow2 = AlertDispatcher.alertFlow;
                AlertManager.alertState.f(null);
                return Unit.INSTANCE;

            case 27:
                v_2 listener = new v_2(new DispatchFunction(22));
                listener.d();
                return listener;

            case 28:
                ProvidableCompositionLocal ht = X_2.a;
                return v.F_2.a;

            default:
                return new j0_2();
        }
    }
}
