package app.dispatch

import alert2.AlertHelper
import alert2.OnlineNotificationHost
import alert2.onlineStatusContent
import android.app.Service
import app.device2.DeviceManager
import app.device2.MonitoringState
import kotlinx.coroutines.flow.FlowCollector

/**
 * The online-monitoring service watcher's collector (StartupTask case 3, kind 0): it receives
 * (link up, monitoring phase), refreshes the status notification and stops the service once
 * monitoring has been stopped or saved.
 */
class MonitoringFlowCollector(val target: Any?, val kind: Int, val owner: Any?) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val phase = (value as Pair<*, *>).second
        (target as? OnlineNotificationHost)?.showOnlineNotification(AlertHelper.onlineStatusContent(owner as DeviceManager))
        if (phase == MonitoringState.Stopped || phase == MonitoringState.Saved) (target as Service).stopSelf()
    }
}
