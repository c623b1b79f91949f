package alert2

import android.app.Service
import app.chart2.StringKey
import app.chart2.StringResources
import app.device.Device
import app.device2.MonitoringState
import app.device2.OnlineHistoryPoint
import app.session.TimedSamples
import app.device2.DeviceManager
import app.startup.StartupTask
import java.util.Locale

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
 * the point count, the logger's serial, period and the last error as detail lines, and whether
 * the newest point breaks an alarm limit (ViolationChecker).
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
    // The newest point is checked against the alarm limits of the current channels.
    val violating = samples.lastOrNull()?.let { ViolationChecker.isViolated(TimedSamples(it.time, it.values)) } ?: false
    return OnlineMonitoringNotificationContent(phase, title, values, status, lines, violating)
}

/** The status notification's content for the session's current device, samples, error and phase. */
fun AlertHelper.onlineStatusContent(session: DeviceManager): OnlineMonitoringNotificationContent {
    val frames = session.onlineFacade.frameMetrics
    val device = session.currentSession()
    return buildOnlineNotification(onlineDeviceSnapshot(device), device?.serialNumber, frames.errorFlowView.value,
        frames.samplesFlowView.value, frames.stateFlowView.value)
}

/**
 * The service's watcher (StartupTask kind 3): follows the link and the monitoring phase, refreshes
 * the status notification and stops the service once monitoring is stopped or saved.
 */
suspend fun AlertHelper.watchOnlineNotification(service: Service) {
    StartupTask(3, service).invoke(null)
}
