package loaders

import app.callback.SharedUtils
import app.device.Device
import app.device2.SessionRegistry
import app.report.ChartRenderer
import app.report.HazardThreshold
import appstate.AppState
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import thresholdstore.ThresholdStore

/**
 * The chart screen's load at its start (ChartScreenKt.ChartScreen, kind 7, keyed on Unit): while the screen is shown,
 * each session summary it holds brings the logger's own thresholds into the thresholds store, one per device channel
 * in the device's order (the hazard limits of the selected logger's record, as the online screen reads them,
 * SharedUtils.buildLabels); none when no logger of the summary's type is selected. Guess: what [count] (2) stands
 * for is not shown by its caller.
 */
class LoadEffect(private val count: Int, continuation: Continuation<*>?, private val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val stores = AppState.STORES
        val thresholds = (stores.thresholds.store as ThresholdStore).thresholds
        stores.device.chartData.collect { summary ->
            val type = summary?.deviceType
            val device = SessionRegistry.current() as? Device
            thresholds.value = if (type == null || device == null || device.type != type) {
                emptyList()
            } else {
                val channels = type.channels()
                SharedUtils.buildLabels(device.record, type, channels).mapIndexed { i, filter ->
                    ChartRenderer.resolveThresholds(filter, type, channels[i].first) ?: HazardThreshold(null, null)
                }
            }
        }
    }
}
