package app.device2

import app.device.DeviceStatus
import app.device.DeviceType
import app.report.ChannelFilter
import app.files2.ReportExporter
import app.report.DataRow
import app.report.ExportFormat
import app.report.ReportSettings
import app.session.SessionSummary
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

    /**
     * A reply without its header: the HID report-id byte (a leading 0) and the command echo.
     * A reply too short for a header is returned empty.
     */
    @JvmStatic
    fun stripResponseHeader(response: ByteArray): ByteArray {
        val header = if (response.isNotEmpty() && response[0] == 0.toByte()) 2 else 1
        return if (response.size <= header) ByteArray(0) else response.copyOfRange(header, response.size)
    }

    /**
     * A block read's data (getFullInfo, DeviceTaskCoroutine kind 1): [chunk] is the echoed low offset byte and the data
     * (DeviceTransport.transceiveConfig); null when the echo is not [offset]'s low byte.
     */
    @JvmStatic
    fun parseConfigChunk(offset: Int, chunk: ByteArray): ByteArray? =
        if (chunk.isEmpty() || (chunk[0].toInt() and 0xFF) != (offset and 0xFF)) null else chunk.copyOfRange(1, chunk.size)

    /**
     * Where the [length] data bytes of a GET_DATA reply lie in its [payload]: right after the
     * echoed low address byte [addressLow] at the payload's start. Null when the payload does not
     * start with that echo or is too short (the caller then reads the length-prefixed layout).
     */
    @JvmStatic
    fun findPacketRange(addressLow: Int, payload: ByteArray, length: Int): IntRange? {
        if (payload.isEmpty() || (payload[0].toInt() and 0xFF) != addressLow || payload.size < 1 + length) return null
        return 1 until 1 + length
    }

    /**
     * The picker callbacks of DeviceEnvFactory kind 6's graph (its third part). No caller shows
     * what they hold, so building them fails.
     */
    @JvmStatic
    fun createPickerCallbacks(manager: DeviceManager): Any? =
        throw UnsupportedOperationException("createPickerCallbacks: its parts are not known")

    /** The path callbacks of DeviceEnvFactory kind 6's graph (its fifteenth part); as above. */
    @JvmStatic
    fun createPathCallbacks(manager: DeviceManager): Any? =
        throw UnsupportedOperationException("createPathCallbacks: its parts are not known")

    /**
     * The lowered `suspend fun ensureDeviceOffForDataCatalogWrite(manager)` (FunctionDispatcher
     * kind 6, LegacySessionManager's switch-off port): the data catalog is written only while the
     * logger is off. A logger that reports OFF passes at once; how a recording logger is switched
     * off (its SET_STATUS frame) no caller shows, so that case fails.
     */
    @JvmStatic
    fun fetchState(manager: DeviceManager, continuation: kotlin.coroutines.Continuation<Any?>?): Any? {
        if (manager.instrumentFacade.readStatus() == DeviceStatus.OFF) return Unit
        throw UnsupportedOperationException("ensureDeviceOffForDataCatalogWrite: switching the logger off is not known")
    }

    /**
     * The report export ReportExportJob sends: [format] (csv, html, pdf, xls, xlsx) of [summary] under the name
     * [name], over the cached [rows] when there are any, the workbook form [mode], [points] the points expected,
     * progress to [onProgress]; the written file, or the failure (ReportExporter).
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun sendRequestSuspend(format: String, summary: SessionSummary, settings: ReportSettings, name: String, rows: List<Any?>?,
        mode: ExportFormat, points: Long, onProgress: (Any?) -> Unit): Result<Any?> =
        ReportExporter(format, settings, points, rows as List<DataRow>?, mode, onProgress, name, summary).export()
}
