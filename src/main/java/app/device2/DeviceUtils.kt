package app.device2

import app.device.DeviceStatus
import app.device.DeviceType
import app.report.ChannelFilter
import app.util.CompatHelper
import app.threshold.ThresholdResult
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

    /**
     * Whether the raw [value] of channel [rawIndex] lies outside the alarm limits of filter [filterIndex]
     * (CompatHelper.evaluateThreshold compares raw values; the limits are inclusive). No filter: not out.
     */
    @JvmStatic
    fun isOutOfRange(value: Double, rawIndex: Int, filterIndex: Int, type: DeviceType, filters: List<ChannelFilter>): Boolean {
        val filter = filters.getOrNull(filterIndex) ?: return false
        val result = CompatHelper.evaluateThreshold(value, filter)
        return result == ThresholdResult.BelowMin || result == ThresholdResult.AboveMax
    }
}
