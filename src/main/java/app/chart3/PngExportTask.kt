package app.chart3

import androidx.compose.runtime.State
import app.chart2.ChartSelectionModel
import app.datetime.NavCheckpoint
import app.settings.SaveExportCoroutine
import appstate.AppStores

/**
 * The chart screen's "save as PNG" (ChartScreenKt.ChartScreen, run by Widgets.rememberExportLauncher): with a chart
 * shown, the app's own chart PNG save runs (SaveExportCoroutine 1: the chart rendered by ChartScreen.cachedState,
 * saved where the user picks, a toast of the outcome).
 */
internal class PngExportTask(
    private val cache: ChartSelectionModel,
    private val chartState: State<*>,
    private val sessions: State<*>,
    private val screens: ChartSelectionModel,
    private val stores: AppStores,
    continuation: kotlin.coroutines.Continuation<*>?,
) : suspend () -> Unit {
    override suspend fun invoke() {
        if (chartState.value == null) return
        SaveExportCoroutine(NavCheckpoint.getLanguage(), null, 1).run()
    }
}
