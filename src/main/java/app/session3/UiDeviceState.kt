/*
 * Pairs a device with a revision number for its presentation.
 */
package app.session3

import app.device.Device

internal data class UiDeviceState(val device: Device, val presentationRevision: Long)
