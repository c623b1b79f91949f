/*
 * Pairs a device status with a device name as one value.
 */
package app.session3

import app.device.DeviceStatus

internal data class LegacyNonOffDecision(val status: DeviceStatus, val deviceName: String)
