/*
 * One monitored device's type title, name, serial, period in seconds and nullable status.
 */
package alert2

import app.device.DeviceStatus

data class OnlineMonitoringDeviceSnapshot(
    val typeTitle: String,
    val name: String,
    val serial: Int,
    val periodSec: Int,
    val deviceStatus: DeviceStatus?
)
