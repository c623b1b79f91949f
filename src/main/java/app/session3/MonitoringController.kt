package app.session3

import kotlinx.coroutines.CoroutineScope

/**
 * The online-monitoring side of the device session (DeviceManager.onlineFacade): its scope, the
 * monitoring state and samples ([frameMetrics]) and the environment DeviceManager hands it.
 */
class MonitoringController(
    val scope: CoroutineScope,
    val frameMetrics: FrameMetricsState,
    val environment: () -> Any?,
) {
    /** Publishes the recorded samples again to the samples flow. */
    fun refresh() {
        frameMetrics.refreshSamples()
    }
}
