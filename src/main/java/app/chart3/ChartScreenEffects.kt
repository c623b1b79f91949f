package app.chart3

import androidx.compose.runtime.MutableState
import app.chart2.ChartState
import app.core2.DataTableRangeInput
import app.session.SessionSummary
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The chart screen's orientation effect (ChartScreenKt.ChartScreen): turning the device to landscape while a chart is
 * shown opens it full screen (guess from its keys and the flag it holds); leaving full screen stays the user's.
 */
internal class OrientationEffect(
    private val landscape: Boolean,
    private val chartState: ChartState?,
    private val chartData: SessionSummary?,
    private val fullscreen: MutableState<Boolean>,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (landscape && chartState != null && chartData != null) {
            fullscreen.value = true
        }
    }
}

/** A threshold row's min (kind 0) or max (other kinds) text field change: FieldUpdater's two updaters. */
internal class ThresholdFieldChange(
    private val row: DataTableRangeInput,
    private val onChanged: () -> Unit,
    private val kind: Int,
) : (String) -> Unit {
    override fun invoke(text: String) =
        (if (kind == 0) minTextUpdater(row, onChanged) else maxTextUpdater(row, onChanged))(text)
}

/**
 * A threshold field edited in the thresholds dialog (ChartScreenKt.ChartScreen's `N_2(screens, 1)`): the chart's
 * thresholds are then the user's, neither the logger's nor a template's.
 */
internal class ThresholdEditedAction(private val screens: app.chart2.ChartSelectionModel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        screens.retained.deviceThresholds.value = false
        screens.retained.chartTemplateId.value = null
    }
}
