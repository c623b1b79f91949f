package tasks

import app.device2.DeviceManager
import app.device2.MonitoringState

/**
 * Joins the flows the online-monitoring service watches (StartupTask case 3) into one value:
 * whether the logger link is up, and the monitoring phase.
 */
class MonitoringTransform(val manager: DeviceManager, val completion: Any?) :
    suspend (Boolean, Any?, MonitoringState, Any?) -> Pair<Boolean, MonitoringState> {
    override suspend fun invoke(connected: Boolean, status: Any?, phase: MonitoringState, samples: Any?) =
        connected to phase
}
