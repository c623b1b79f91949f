package app.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

/** The config record's name field: 20 bytes of cp1251, the last one kept for the terminating NUL (DeviceRecord.encode). */
private const val NAME_BYTES = 19

private fun nameBytes(name: String): ByteArray =
    runCatching { name.toByteArray(charset("cp1251")) }.getOrElse { name.toByteArray() }

/** A name fits when the logger can hold all of it. */
fun isDeviceNameValid(name: String): Boolean = nameBytes(name).size <= NAME_BYTES

/** The longest start of [name] that fits the name field. */
fun sanitizeDeviceName(name: String): String {
    var end = name.length
    while (end > 0 && !isDeviceNameValid(name.substring(0, end))) end--
    return name.substring(0, end)
}

/** Windows 600 dp or wider (the width the shell's navigation rail takes). */
@Composable
fun isWideLayout(): Boolean = LocalConfiguration.current.screenWidthDp >= 600
