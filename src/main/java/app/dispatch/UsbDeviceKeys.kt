/*
 * Derives lookup keys for a USB device and clears saved permission denials stored under those
 * keys. It also holds the pending-request keys and the request throttle time that
 * UsbPermissionManager reads and writes.
 */
package app.dispatch

import alert2.AlertSettings
import android.hardware.usb.UsbDevice
import android.os.Build

internal object UsbDeviceKeys {
    /**
     * Insertion-ordered. A device with any of its keys in this set is skipped by the permission
     * scan.
     */
    val pendingDeviceKeys = LinkedHashSet<String>()
    /**
     * Despite the name, this holds the earliest time in ms at which the next permission request
     * may be sent.
     */
    var lastPermissionRequestTime = 0L

    fun deviceKeysOf(
        device: UsbDevice,
    ): List<String> {
        // Keys run from most to least specific. Vendor 10, product 20 and serial X9 yield
        // ["10:20:X9", "10:20"]. Without a usable serial, only "10:20" is returned.
        val baseKey = "${device.vendorId}:${device.productId}"
        val serial =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android Q, reading the serial can throw, for example without USB
                // permission. Failures become null and leave only the base key.
                runCatching { device.serialNumber }.getOrNull()
            } else {
                device.serialNumber
            }
                ?.takeIf { it.isNotBlank() }
        return if (serial != null) listOf("$baseKey:$serial", baseKey) else listOf(baseKey)
    }

    fun clearDenial(
        device: UsbDevice,
    ) {
        val keys = deviceKeysOf(device)
        val deniedFingerprints = AlertSettings.getDeniedDeviceKeys().toMutableSet()
        // The set is written back only when at least one of the device's keys was actually
        // present.
        if (deniedFingerprints.removeAll(keys.toSet())) {
            AlertSettings.setDeniedDeviceKeys(deniedFingerprints)
        }
        keys.forEach { key ->
            val stored = AlertSettings.settings.getString("mobile.usb.denyUntilByKey", "")
            val denyUntilByKey: Map<String, Long> =
                if (stored.isBlank()) {
                    emptyMap()
                } else {
                    stored.split(*charArrayOf()).mapNotNull { entry ->
                        val parts = entry.split(*charArrayOf())
                        if (parts.size == 2) {
                            parts[1].toLongOrNull()?.let { parts[0] to it }
                        } else {
                            null
                        }
                    }.toMap()
                }
            val updated = denyUntilByKey.toMutableMap()
            if (updated.remove(key) != null) {
                AlertSettings.settings
                    .putString(
                        "mobile.usb.denyUntilByKey",
                        updated.entries.joinToString("") { "${it.key}${it.value}" },
                    )
            }
        }
    }

}
