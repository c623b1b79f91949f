package alert2

import android.app.Service
import app.chart2.StringKey
import app.chart2.StringResources
import app.device.Device
import app.device2.MonitoringState
import app.device2.OnlineHistoryPoint
import app.device2.SessionRegistry
import java.util.Locale
import kotlinx.coroutines.flow.combine

/** What shows the online-monitoring status notification (OnlineMonitoringService). */
interface OnlineNotificationHost {
    fun showOnlineNotification(content: OnlineMonitoringNotificationContent)
}

/** The logger as the status notification names it: type, name, serial, period, status. */
fun AlertHelper.onlineDeviceSnapshot(device: Device?): OnlineMonitoringDeviceSnapshot? = device?.let {
    OnlineMonitoringDeviceSnapshot(it.typeName(), it.record.deviceName, it.serialNumber, it.record.interval.coerceAtLeast(1), it.status)
}

/**
 * The status notification's content: title from the logger, the newest values, the phase with
 * the point count, and the logger's serial, period and the last error as detail lines.
 */
fun AlertHelper.buildOnlineNotification(
    device: OnlineMonitoringDeviceSnapshot?,
    serial: Int?,
    error: Throwable?,
    samples: List<OnlineHistoryPoint>,
    phase: MonitoringState,
): OnlineMonitoringNotificationContent {
    val title = device?.let { "${it.typeTitle} ${it.name}".trim() } ?: StringResources.getText(StringKey.ONLINE_NO_DEVICE)
    val values = samples.lastOrNull()?.values?.joinToString(" · ") { String.format(Locale.ROOT, "%.1f", it) }
    val count = samples.size
    val status = when (phase) {
        MonitoringState.Running -> StringResources.getText(StringKey.ONLINE_STATUS_ACTIVE_POINTS, count)
        MonitoringState.Paused -> StringResources.getText(StringKey.ONLINE_STATUS_PAUSED_POINTS, count)
        MonitoringState.Stopped -> StringResources.getText(StringKey.ONLINE_STATUS_STOPPED_POINTS, count)
        MonitoringState.Saved -> StringResources.getText(StringKey.ONLINE_STATUS_SAVED_POINTS)
        MonitoringState.Idle -> StringResources.getText(StringKey.ONLINE_MONITORING_TITLE)
    }
    val lines = listOfNotNull(
        serial?.let { "S/N $it" },
        device?.let { "${it.periodSec} s" },
        error?.message,
    )
    return OnlineMonitoringNotificationContent(phase, title, values, status, lines, false)
}

/**
 * Rebuilds the status notification whenever the monitoring phase or the samples change, and
 * stops the service once the session is saved.
 */
suspend fun AlertHelper.watchOnlineNotification(service: Service) {
    val session = SessionRegistry.session
    val frames = session.onlineFacade.frameMetrics
    combine(frames.stateFlowView, frames.samplesFlowView, frames.errorFlowView) { phase, samples, error ->
        val device = session.currentSession()
        buildOnlineNotification(onlineDeviceSnapshot(device), device?.serialNumber, error, samples, phase)
    }.collect { content ->
        (service as? OnlineNotificationHost)?.showOnlineNotification(content)
        if (content.phase == MonitoringState.Saved) service.stopSelf()
    }
}
