/*
 * Keeps one decoder's sessions and their loaded channel data in mutable maps. It logs how each
 * parse compared with the session's expected measure count and packs the results into a
 * SessionSummary. Session positions are 1-based catalog indexes, and 1 is used when a session is
 * not found.
 */
package app.session

import sensor.core.SensorDecoder
import app.device.DeviceType
import app.logging.Logger2
import app.util.indexInCatalog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class DeviceDataLoader(
    val deviceAdjust: SensorDecoder,
    val sessions: List<SessionInfo>,
    val deviceCatalog: List<SessionInfo>,
) {
    /**
     * Keys use SessionInfo data-class equality, in which the LongArray field compares by
     * reference.
     */
    val loadedSessions = mutableMapOf<SessionInfo, List<DoubleArray>>()
    val sessionCounts = hashMapOf<SessionInfo, SessionIncrementalPrefix>()

    init {
        CoroutineScope(Dispatchers.IO)
        sessions.forEach { session -> session.totalSpan }
    }

    fun logParseResult(parsedCount: Int, byteCount: Int, session: SessionInfo) {
        val expectedCount = session.measuresCount.toInt()
        // A negative index counts as absent and maps to 1. Index 2 becomes position 3.
        val position = indexInCatalog(session, deviceCatalog).takeIf { it >= 0 }?.plus(1) ?: 1
        val s = buildString {
            append("session=").append(position).append(
                " parsed="
            ).append(parsedCount)
            append(" catalog=").append(expectedCount).append(" bytes=").append(byteCount)
                .append(
                    " memory="
                ).append(session.totalSpan)
        }
        // Partial parses always warn. Complete or over-complete parses log at info only for
        // ECLERK_M_WS, and for other devices nothing is logged.
        if (parsedCount < expectedCount) {
            Logger2.warn("DeviceData", "partial parse: $s", null)
        } else if (deviceAdjust.deviceType == DeviceType.ECLERK_M_WS) {
            Logger2.info("DeviceData", "RHTP load: $s")
        }
    }

    /**
     * Hands over the live loadedSessions map; SessionSummary copies it on construction.
     */
    fun buildSummary(): SessionSummary = SessionSummary(
        deviceAdjust.deviceType,
        sessions,
        loadedSessions,
        sessions.associateWith { session ->
            (indexInCatalog(session, deviceCatalog).takeIf { it >= 0 }?.plus(1) ?: 1)
        },
    )

    companion object {
        // Returns a new list with each array truncated or zero-padded to channelCount. Arrays
        // already that long are reused, not copied. A non-positive count gives empty arrays. With
        // count 3, a length-5 array keeps its first three values and a length-2 array gains a
        // trailing 0.0.
        fun resizeChannels(
            channelCount: Int,
            channels: List<DoubleArray>
        ): ArrayList<DoubleArray> {
            if (channelCount <= 0) return channels.mapTo(ArrayList(channels.size)) { DoubleArray(0) }
            return channels.mapTo(ArrayList(channels.size)) { source ->
                if (source.size == channelCount) source else source.copyOf(channelCount)
            }
        }
    }
}
