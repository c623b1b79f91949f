package app.chart3;

import K5.G_2;
import Z.X_2;
import app.chart2.ChartState;
import app.datetime.Language;
import app.settings.ExportLogAction;
import app.ui.datatable.Destination;
import config.ecl.EclConfigRepository;
import java.util.Collection;
import java.util.List;

/**
 * Composable body that builds the chart top bar. It reads the captured states, remembers one
 * callback per action, and passes everything to ChartScreenKt.chartTopBar.
 */
public final class ChartPanelContent implements Y5.e_2 {
    public final ChartState $chartData;
    public final boolean $fullscreen;
    public final Destination $chartState;
    public final Y5.c_2 $onChanged;
    public final EclConfigRepository $stateHolder;
    public final X_2 $openState;
    public final k6.y_2 $scope;
    public final Language $chartMode;
    public final X_2 $settingsOpen;
    public final X_2 $fullscreenState;
    public final X_2 $analysisOpen;
    public final X_2 $detailsOpen;

    public ChartPanelContent(ChartState chartState, boolean z, Destination destination, Y5.c_2 function1, EclConfigRepository eclConfigRepository, X_2 mutableState, k6.y_2 scope, Language language, X_2 mutableState2, X_2 mutableState3, X_2 mutableState4, X_2 mutableState5) {
        this.$chartData = chartState;
        this.$fullscreen = z;
        this.$chartState = destination;
        this.$onChanged = function1;
        this.$stateHolder = eclConfigRepository;
        this.$openState = mutableState;
        this.$scope = scope;
        this.$chartMode = language;
        this.$settingsOpen = mutableState2;
        this.$fullscreenState = mutableState3;
        this.$analysisOpen = mutableState4;
        this.$detailsOpen = mutableState5;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Z.s_2 composer = (Z.s_2) obj;
        int i = (Integer) obj2;
        // The low two bits of i decide whether this body may be skipped. When T returns false, W()
        // skips it and nothing below runs.
        if (composer.T(i & 1, (i & 3) != 2)) {
            // True when the list held in $openState has at least one entry. The cast fails if the
            // state holds anything other than a List.
            boolean z = !((Collection) (List) this.$openState.getValue()).isEmpty();
            boolean z2 = this.$chartData != null;
            Z.e_2 empty = Z.n_2.a;
            Y5.a_2 function0;
            // Each branch opens and closes its own group with a distinct key. This keeps the
            // composer's slots lined up whichever branch runs.
            if (this.$fullscreen) {
                composer.c0(13854887);
                Object objRememberedValue = composer.Q();
                // Remembered with no keys, so the callback keeps the $settingsOpen instance from
                // the first composition.
                if (objRememberedValue == empty) {
                    objRememberedValue = new FlagSetter(this.$settingsOpen, 0);
                    composer.m0(objRememberedValue);
                }
                function0 = (Y5.a_2) objRememberedValue;
                composer.p(false);
            } else {
                composer.c0(13923459);
                composer.p(false);
                function0 = null;
            }
            boolean zBooleanValue = (Boolean) this.$fullscreenState.getValue();
            EclConfigRepository eclConfigRepository = this.$stateHolder;
            X_2 mutableState = this.$openState;
            // Uses | rather than || so both f() calls always run. Each call takes a slot in order.
            boolean zChanged = composer.f(eclConfigRepository) | composer.f(mutableState);
            Object objRememberedValue2 = composer.Q();
            if (zChanged || objRememberedValue2 == empty) {
                objRememberedValue2 = new SessionSelectionAction(eclConfigRepository, mutableState, this.$analysisOpen, 0);
                composer.m0(objRememberedValue2);
            }
            Y5.a_2 function02 = (Y5.a_2) objRememberedValue2;
            Object objRememberedValue3 = composer.Q();
            if (objRememberedValue3 == empty) {
                // FlagSetter action 1 logs "chart_settings_open" before setting $detailsOpen to
                // true.
                objRememberedValue3 = new FlagSetter(this.$detailsOpen, 1);
                composer.m0(objRememberedValue3);
            }
            Y5.a_2 function03 = (Y5.a_2) objRememberedValue3;
            k6.y_2 scope = this.$scope;
            Language language = this.$chartMode;
            // The language is compared by ordinal, so the action is rebuilt only when the scope or
            // the enum position changes.
            boolean zChanged2 = composer.h(scope) | composer.d(language.ordinal());
            Object objRememberedValue4 = composer.Q();
            if (zChanged2 || objRememberedValue4 == empty) {
                objRememberedValue4 = new ExportLogAction(scope, language, 2);
                composer.m0(objRememberedValue4);
            }
            Y5.a_2 function04 = (Y5.a_2) objRememberedValue4;
            Object objRememberedValue5 = composer.Q();
            if (objRememberedValue5 == empty) {
                // Action 2 flips the fullscreen flag and logs the new value.
                objRememberedValue5 = new FlagSetter(this.$fullscreenState, 2);
                composer.m0(objRememberedValue5);
            }
            ChartScreenKt.chartTopBar(this.$chartState, this.$onChanged, z, z2, function02, function03, function0, function04, (Y5.a_2) objRememberedValue5, zBooleanValue, composer, 100859904);
        } else {
            composer.W();
        }
        return G_2.a;
    }
}
