package app.dispatch

import android.app.Service
import app.device2.MonitoringState
import kotlinx.coroutines.flow.FlowCollector

/**
 * The online-monitoring service watcher's collector (StartupTask case 3, kind 0): it receives
 * (link up, monitoring phase) and stops the service once monitoring has been stopped or saved.
 */
class MonitoringFlowCollector(val target: Any?, val kind: Int, val owner: Any?) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val phase = (value as Pair<*, *>).second
        if (phase == MonitoringState.Stopped || phase == MonitoringState.Saved) (target as Service).stopSelf()
    }
}
