package app.compose.support;

/* left out of the build: obfuscated library names (pointed at on the use lines) and DataTableDialogsKt (in no file; kind 8) (README)
import B.P_2;

import K5.G_2;

import Z.B_2;
import Z.W0_2;
import Z.d0_2;

import app.ui.datatable.DataTableDialogsKt;
*/
import app.ui.datatable.Destination;
import app.ui.datatable.DispatchFunction;
import app.ui.config.ConfigScreensKt;
import app.datetime.ChartPalette;
import app.logging.Timing;
import app.feedback.FeedbackHelper;
/* left out of the build: SharedPools is out, read only by kind 6 (README)
import app.pool2.SharedPools;
*/
import app.chart2.ChartScreen;
import app.wizard.WizardSteps;
import app.coachmark2.MenuState;
import alert.AlertDispatcher;
import alert2.AlertManager;
/* left out of the build: obfuscated names pointed at on the use lines; v.X_2, v.j0_2 in no file (README)
import n6.I_2;
import l0.v_2;
import v.X_2;
import v.j0_2;
*/

import com.russhwolf.settings.NoArgKt;

import java.util.LinkedHashMap;
import java.util.List;

/* left out of the build: kotlinx-serialization internals, kinds 15-19 (README)
import kotlinx.serialization.json.JsonElementSerializer;
*/

// Several unrelated no-argument lambdas share this class; index selects the one that runs.
public final class LambdaDispatcher implements kotlin.jvm.functions.Function0<Object> {

    public final int index;

    public LambdaDispatcher(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                androidx.compose.runtime.ProvidableCompositionLocal empty = EmptyLocals.empty;
                return null;

            case 1:
                throw new IllegalStateException("CompositionLocal LocalLifecycleOwner not present");

            case 2:
                androidx.compose.runtime.MutableIntState store = ChartPalette.INSTANCE.getPaletteVersionStore();
                NoArgKt.Settings().putBoolean("chart.display.coachmarkSeen", true);
                return kotlin.Unit.INSTANCE;

            case 3:
                Timing.INSTANCE.stop("ChartPerf", "screen:chart", "ready=true");
                return kotlin.Unit.INSTANCE;

            case 4:
                kotlin.random.Random random = kotlin.random.Random.Default;
                return kotlin.random.Random.Default.nextInt(2147418112) + 65536;

            case 5:
                kotlin.jvm.functions.Function1 callback = FeedbackHelper.callback;
                if (callback != null) {
                    callback.invoke(Boolean.TRUE);
                }
                return kotlin.Unit.INSTANCE;

/* left out of the build: kind 6 returns app.pool2.DeviceConfig.a, in no file (README)
            case 6:
                W0_2 localKey = SharedPools.pool;
                return app.pool2.DeviceConfig.a;

*/
            case 7:
                Timing.INSTANCE.stop("DataPerf", "screen:data", "ready=true");
                return kotlin.Unit.INSTANCE;

/* left out of the build: kind 8 reads DataTableDialogsKt.RowHeight, in no file (README)
            case 8:
                float rowHeight = DataTableDialogsKt.RowHeight;
                return G_2.a;
*/

            case 9:
                Destination destination = Destination.Table;
                return androidx.compose.runtime.SnapshotIntStateKt.mutableIntStateOf(0);

/* left out of the build: kind 10 reads j2.a_2.a, an obfuscated local in no file (README)
            case 10:
                B_2 device = j2.a_2.a;
                return null;
*/

            case 11:
                List validIntervals = ConfigScreensKt.getVALID_INTERVALS_SEC();
                return kotlin.Unit.INSTANCE;

/* left out of the build: kind 12: ChartScreen's pendingCallback and recordingActive are in no file (README)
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

*/
/* left out of the build: kind 13 builds runtime-saveable's private SaveableStateHolderImpl (README)
            case 13:
                return new k0.d_2(new LinkedHashMap<>());
*/

            case 14:
                androidx.compose.runtime.ProvidableCompositionLocal registryLocal = androidx.compose.runtime.saveable.SaveableStateRegistryKt.getLocalSaveableStateRegistry();
                return null;

/* left out of the build: kinds 15-19 are kotlinx-serialization's JsonElementSerializer descriptor lambdas (internal) (README)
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

*/
/* left out of the build: kinds 20 and 21 read m0.f.a and m0.h_2.a, obfuscated locals in no file (README)
            case 20:
                W0_2 firstLocal = m0.f.a;
                return null;

            case 21:
                W0_2 secondLocal = m0.h_2.a;
                return null;
*/

            case 22:
                androidx.compose.runtime.ProvidableCompositionLocal wizard = WizardSteps.steps;
                return null;

            case 23:
                throw new IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present");

            case 24:
                return new MenuState();

            case 25:
                kotlinx.coroutines.flow.StateFlow alertFlow = AlertDispatcher.INSTANCE.getAlertFlow();
                AlertManager.INSTANCE.reset();
                return kotlin.Unit.INSTANCE;

            case 26:
                kotlinx.coroutines.flow.StateFlow alertFlow2 = AlertDispatcher.INSTANCE.getAlertFlow();
                AlertManager.INSTANCE.getAlertState().setValue(null);
                return kotlin.Unit.INSTANCE;

            case 27:
                androidx.compose.runtime.snapshots.SnapshotStateObserver listener = new androidx.compose.runtime.snapshots.SnapshotStateObserver((kotlin.jvm.functions.Function1) new DispatchFunction(22));
                listener.start();
                return listener;

/* left out of the build: kind 28 and the default read v.X_2.a, v.F_2.a and build v.j0_2, obfuscated classes in no file (README)
            case 28:
                B_2 ht = X_2.a;
                return v.F_2.a;

            default:
                return new j0_2();
*/
            default:
                throw new IllegalArgumentException("LambdaDispatcher kind " + index + " is not in the build");
        }
    }
}
