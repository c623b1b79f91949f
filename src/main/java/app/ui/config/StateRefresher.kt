/*
 * Reads the current state from the DeviceManager's online facade and passes its connection, with
 * the stored DeviceStatus, to the legacy session's fetchStatus.
 */
package app.ui.config

import app.device.DeviceStatus
import app.device2.DeviceManager
import app.session3.LegacySessionManager

class StateRefresher(
    private val deviceManager: DeviceManager,
    private val deviceStatus: DeviceStatus
) {
    suspend fun refresh() {
        val deviceState = deviceManager.onlineFacade.currentState()
        LegacySessionManager.instance.fetchStatus(deviceState.connection, deviceStatus)
    }
}
