package sync

import app.device2.DeviceManager
import app.device2.MonitoringState

/**
 * Pull-to-refresh of the online table (HistorySyncCoroutine): publishes the session's recorded points
 * again. Without a logger or demo device there is nothing to sync; an idle monitoring has no session.
 */
class OnlineHistorySync(private val manager: DeviceManager) {
    fun sync(): SyncResult {
        val demo = manager.preferState.isEnabled() && manager.preferState.getItems() != null
        if (!demo && manager.currentSession() == null) return SyncNoDevice
        val metrics = manager.monitoringState
        if (metrics.stateFlowView.value == MonitoringState.Idle && metrics.samples.isEmpty()) return SyncNotStarted
        return try {
            metrics.refreshSamples()
            SyncSuccess(metrics.samples.size)
        } catch (e: Exception) {
            SyncFailed(e)
        }
    }
}
