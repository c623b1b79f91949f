/*
 * Immutable snapshot of the device-binding screen state: the UI device, USB paths, offline-file
 * origin and name, loading flag, pending decision and hazard alert.
 */
package app.connection.effects

import app.device.Device
import app.report.HazardLatchAnalysis as AlertState
import app.session3.LegacyNonOffDecision

internal data class AndroidAppDeviceBindingsState(
    val uiDevice: Device?,
    val usbPaths: List<String>,
    val offlineFromEcl: Boolean,
    val offlineEclFileName: String?,
    val isDeviceLoading: Boolean,
    val pendingDecision: LegacyNonOffDecision?,
    val hazardLatchAlert: AlertState?,
)
