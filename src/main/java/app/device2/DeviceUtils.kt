package app.device2

import app.device.DeviceStatus
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream

object DeviceUtils {
    /**
     * Recording status from a GET_STATUS reply: byte 2, after the command echo and the frame
     * marker (as DeviceHeader reads the type byte). A reply shorter than 3 bytes is UNKNOWN.
     */
    @JvmStatic
    fun parseDeviceStatus(reply: ByteArray): DeviceStatus =
        if (reply.size < 3) DeviceStatus.UNKNOWN else DeviceStatus.byCode(reply[2].toInt() and 0xFF)

    /** UTF-8 bytes of [text], gzip-compressed (crash report upload). */
    @JvmStatic
    fun gzipString(text: String): ByteArray {
        val out = ByteArrayOutputStream()
        GZIPOutputStream(out).use { it.write(text.toByteArray(Charsets.UTF_8)) }
        return out.toByteArray()
    }
}
