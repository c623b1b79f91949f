/*
 * Keeps connectedState in step with whether a device is present and reports each change. A call
 * with a device sets the state to true and reports connect events with the device's type, channel
 * count and offline flag. A call without a device, unless reportAppInfoOnBind is set, reports a
 * disconnect only if the state was connected, then clears it.
 */
package app.ui.config

import androidx.compose.runtime.MutableState
import app.device.Device
import app.trace.AppUtils

class DeviceConnectionSync(
    private val device: Device?,
    private val hasOfflineEclPreset: Boolean,
    private val reportAppInfoOnBind: Boolean,
    private val connectedState: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // Checking connectedState first makes the connect reports fire once per connection rather
        // than on every call.
        if (device != null && !connectedState.value) {
            connectedState.value = true
            val type = device.type
            val channelCount = type.channelCount()
            AppUtils.reportAnalyticsEvent(
                "device_connected",
                mapOf(
                    "device_type" to type.name,
                    "channel_count" to channelCount,
                    "offline_ecl" to hasOfflineEclPreset
                )
            )
            AppUtils.reportAppInfo(
                mapOf(
                    "device_type" to type.name.lowercase(),
                    "offline_ecl" to hasOfflineEclPreset.toString()
                )
            )
        }
        if (device == null && !reportAppInfoOnBind) {
            if (connectedState.value) {
                AppUtils.reportAnalyticsEvent("device_disconnected", emptyMap())
            }
            connectedState.value = false
        }
    }
}
