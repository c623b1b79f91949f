package app.device2

import app.device.Device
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

    /** Stores a status read from the logger on the session (and its current device). */
    @JvmStatic
    fun applyStatus(manager: DeviceManager, status: DeviceStatus) = manager.setDeviceStatus(status)

    /** Stores [status] on [device]; when it is the session's device, on the session too. */
    @JvmStatic
    fun applyDeviceStatus(manager: DeviceManager, device: Device, status: DeviceStatus) {
        device.status = status
        if (manager.currentSession() === device) manager.setDeviceStatus(status)
    }

    /** What the status poll does with a failed read: log it and show it on the online screen. */
    @JvmStatic
    fun sessionCallbacks(manager: DeviceManager): (Throwable) -> Unit = { error ->
        app.logging.Logger2.warn("Device", "status poll: $error", error)
        manager.monitoringState.errorFlow.value = error
    }

    @JvmStatic
    fun createStatusHandlers(manager: DeviceManager): StatusHandlers = StatusHandlers(manager)

    @JvmStatic
    fun setDeviceStatus(manager: DeviceManager, status: DeviceStatus) = manager.setDeviceStatus(status)

    /**
     * The logger's recording status went from [previous] to [next]: a recording that ended stops
     * online monitoring (its points are flushed first); a recording that began refreshes the screens.
     */
    @JvmStatic
    fun handleStatusChange(handlers: StatusHandlers, previous: DeviceStatus?, next: DeviceStatus) {
        if (previous == DeviceStatus.ON && next != DeviceStatus.ON && handlers.isRecording()) {
            handlers.flushRecording()
            handlers.stopRecording()
            handlers.resetRecordingUi()
        }
        handlers.refreshUi()
    }
}
