/*
 * Notification text for one monitoring phase, with an optional values summary and a
 * threshold-violation flag.
 */
package alert2

import app.device2.MonitoringState

data class OnlineMonitoringNotificationContent(
    val phase: MonitoringState,
    val notificationTitle: String,
    val valuesSummary: String?,
    val statusLine: String,
    val detailLines: List<String>,
    val thresholdViolating: Boolean
)
