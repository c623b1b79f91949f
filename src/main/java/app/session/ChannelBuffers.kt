/*
 * Allocates NaN-filled sample buffers for one session, one array per channel and one slot per
 * measure. It can seed them with channels loaded earlier. The mutable counters start at zero for
 * callers to advance as bytes are parsed.
 */
package app.session

import sensor.core.SensorDecoder
import app.datetime.Platform
import app.session3.ClearCallback

class ChannelBuffers(val adjust: SensorDecoder, val session: SessionInfo, val platform: Platform, val startCursor: ClearCallback, val endCursor: ClearCallback, prefixChannels: List<DoubleArray>?, prefixPoints: Int) {

    val sampleCount: Int = session.measuresCount.toInt()
    val channelCount: Int = adjust.deviceType.channelCount()
    /**
     * Two bytes per channel. With zero channels the width falls back to 2, matching the single
     * fallback array below.
     */
    val bufferWidth: Int = if (channelCount == 0) 2 else channelCount * 2
    val channels: List<DoubleArray> =
        if (channelCount == 0) {
            // Even with no channels, one NaN array exists, so consumers always get at least one
            // buffer.
            listOf(DoubleArray(sampleCount) { Double.NaN.toDouble() })
        } else {
            List(channelCount) { DoubleArray(sampleCount) { Double.NaN.toDouble() } }
        }
    var loadedPoints: Int = 0
    var pendingBytes: ByteArray = ByteArray(0)
    var parsedCount: Int = 0
    var writeIndex: Int = 0

    init {
        if (prefixChannels != null && prefixPoints > 0) {
            // The prefix is clamped to the buffer length. For example, prefixPoints 500 with
            // sampleCount 300 copies 300 points.
            val points = minOf(prefixPoints, sampleCount)
            prefixChannels.forEachIndexed { channelIndex, source ->
                if (channelIndex < channels.size) {
                    source.copyInto(
                        channels[channelIndex],
                        startIndex = 0,
                        endIndex = minOf(source.size, points),
                    )
                }
            }
            // Records the clamped count even when some source arrays were shorter.
            loadedPoints = points
        }
    }
}
