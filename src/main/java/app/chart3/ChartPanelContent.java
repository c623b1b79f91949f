/*
 * Composes a chart panel's top bar and passes the result to ChartScreenKt.chartTopBar. It derives
 * two flags from captured state and builds or reuses one click callback per button from the
 * composer's remembered slots. Callbacks with no keys are created on first composition and reused;
 * those guarded by changed() are rebuilt when their inputs change. Remembered values are read in
 * slot order, so the sequence of rememberedValue calls must match on every pass. This is why the
 * fullscreen-only callback sits in its own replace group.
 */
package app.chart3;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import app.chart2.ChartState;
import app.datetime.Language;
import app.settings.ExportLogAction;
import app.ui.datatable.Destination;
import config.ecl.EclConfigRepository;
import java.util.Collection;
import java.util.List;

public final class ChartPanelContent implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ChartState $chartData;
    public final boolean $fullscreen;
    public final Destination $chartState;
    public final kotlin.jvm.functions.Function1 $onChanged;
    public final EclConfigRepository $stateHolder;
    public final State $openState;
    public final kotlinx.coroutines.CoroutineScope $scope;
    public final Language $chartMode;
    public final MutableState $settingsOpen;
    public final MutableState $fullscreenState;
    public final MutableState $analysisOpen;
    public final MutableState $detailsOpen;

    public ChartPanelContent(ChartState chartState, boolean z, Destination destination, kotlin.jvm.functions.Function1 function1, app.chart2.ChartSelectionModel cache, State mutableState, kotlinx.coroutines.CoroutineScope scope, Language language, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5) {
        this.$chartData = chartState;
        this.$fullscreen = z;
        this.$chartState = destination;
        this.$onChanged = function1;
        // The selection state is read from the model once here, so later recompositions of this
        // lambda keep this instance.
        this.$stateHolder = cache.getSelectionState();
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
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        int i = (Integer) obj2;
        // When the low two bits of the changed flags equal 2 and the composer allows skipping, the
        // body is skipped and the earlier output stays.
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            // The open-state value must be a List; a non-empty list turns on the bar's third
            // argument.
            boolean z = !((Collection) (List) this.$openState.getValue()).isEmpty();
            boolean z2 = this.$chartData != null;
            Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
            kotlin.jvm.functions.Function0 function0;
            // Distinct group keys keep the two branches' slots apart, so switching $fullscreen
            // does not hand the remembered setter to other code; outside fullscreen this callback
            // is null.
            if (this.$fullscreen) {
                composer.startReplaceGroup(13854887);
                Object objRememberedValue = composer.rememberedValue();
                if (objRememberedValue == empty) {
                    objRememberedValue = new FlagSetter(this.$settingsOpen, 0);
                    composer.updateRememberedValue(objRememberedValue);
                }
                function0 = (kotlin.jvm.functions.Function0) objRememberedValue;
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(13923459);
                composer.endReplaceGroup();
                function0 = null;
            }
            boolean zBooleanValue = (Boolean) this.$fullscreenState.getValue();
            EclConfigRepository eclConfigRepository = this.$stateHolder;
            State mutableState = this.$openState;
            // Non-short-circuit | makes both changed() calls run every time, because each one
            // records its input in a slot and skipping one would shift the rest.
            boolean zChanged = composer.changed(eclConfigRepository) | composer.changed(mutableState);
            Object objRememberedValue2 = composer.rememberedValue();
            if (zChanged || objRememberedValue2 == empty) {
                // $openState is cast to MutableState here, so it must be writable even though the
                // field is typed State.
                objRememberedValue2 = new SessionSelectionAction(eclConfigRepository, (MutableState) mutableState, this.$analysisOpen, 0);
                composer.updateRememberedValue(objRememberedValue2);
            }
            kotlin.jvm.functions.Function0 function02 = (kotlin.jvm.functions.Function0) objRememberedValue2;
            Object objRememberedValue3 = composer.rememberedValue();
            if (objRememberedValue3 == empty) {
                // Action 1 reports a chart_settings_open event and then sets $detailsOpen to true.
                objRememberedValue3 = new FlagSetter(this.$detailsOpen, 1);
                composer.updateRememberedValue(objRememberedValue3);
            }
            kotlin.jvm.functions.Function0 function03 = (kotlin.jvm.functions.Function0) objRememberedValue3;
            kotlinx.coroutines.CoroutineScope scope = this.$scope;
            Language language = this.$chartMode;
            // The export callback is rebuilt when the scope instance or the language's ordinal
            // changes.
            boolean zChanged2 = composer.changedInstance(scope) | composer.changed(language.ordinal());
            Object objRememberedValue4 = composer.rememberedValue();
            if (zChanged2 || objRememberedValue4 == empty) {
                objRememberedValue4 = new ExportLogAction(scope, language, 2);
                composer.updateRememberedValue(objRememberedValue4);
            }
            kotlin.jvm.functions.Function0 function04 = (kotlin.jvm.functions.Function0) objRememberedValue4;
            Object objRememberedValue5 = composer.rememberedValue();
            if (objRememberedValue5 == empty) {
                // Action 2 flips $fullscreenState and reports the new value; like the other
                // setters, it is remembered without keys.
                objRememberedValue5 = new FlagSetter(this.$fullscreenState, 2);
                composer.updateRememberedValue(objRememberedValue5);
            }
            // Argument order matters: open-list flag, chart-present flag, session action, details
            // setter, fullscreen-only settings setter (null otherwise), export action, fullscreen
            // toggle, then the current fullscreen value.
            ChartScreenKt.chartTopBar(this.$chartState, this.$onChanged, z, z2, function02, function03, function0, function04, (kotlin.jvm.functions.Function0) objRememberedValue5, zBooleanValue, composer, 100859904);
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
