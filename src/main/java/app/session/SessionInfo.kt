/*
 * Describes a session stored in a 1048576-byte circular device memory. It derives the byte ranges,
 * span, measure count and start and end instants. A wrapped range splits in two. Per-measure
 * wall-clock epochs, when given, decide the start, end and per-index times; otherwise these are
 * built from startTime and recordPeriod.
 */
package app.session

import app.datetime.DateTimeUtils
import app.device.DeviceType
import java.time.Instant

data class SessionInfo(
    val beginAddress: Long,
    val endAddress: Long,
    val startTime: Long,
    val deviceType: DeviceType,
    val recordPeriod: Int,
    val measureWallEpochMillis: LongArray? = null,
) {
    val measureRanges: List<Pair<Long, Long>>
    val totalSpan: Long
    val measuresCount: Long
    val startInstant: Instant
    val endInstant: Instant
    val timestamp: Instant get() = startInstant

    init {
        // Two bytes per channel; zero channels yields zero measures below.
        val bytesPerMeasure = deviceType.channelCount() * 2
        // アドレスは 1048576 (1 MiB) で折り返す
        var begin = beginAddress % 1048576L
        if (begin < 0L) {
            begin += 1048576L
        }
        // endAddress is inclusive, hence the +1. Negative remainders are shifted back into range.
        var end = (endAddress + 1L) % 1048576L
        if (end < 0L) {
            end += 1048576L
        }
        // begin == end is treated as wrapping, giving a full 1048576-byte span. Example: begin
        // 1048000 with inclusive end 999 gives ranges (1048000,1048576) and (0,1000), span 1576.
        measureRanges = if (begin < end) {
            listOf(Pair(begin, end))
        } else {
            listOf(Pair(begin, 1048576L), Pair(0L, end))
        }
        totalSpan = measureRanges.sumOf { it.second - it.first }
        // Integer division drops a trailing partial measure. For example, 1576 bytes with three
        // channels (6 bytes each) gives 262.
        measuresCount = if (bytesPerMeasure > 0) totalSpan / bytesPerMeasure else 0L
        if (measureWallEpochMillis != null) {
            // Throws IllegalArgumentException when the epoch count differs from measuresCount.
            require(measureWallEpochMillis.size.toLong() == measuresCount) {
                "measureWallEpochMillis.size=${measureWallEpochMillis.size} != measuresCount=$measuresCount"
            }
            // The fallbacks apply only to an empty array, which the check allows only when there
            // are zero measures.
            startInstant = measureWallEpochMillis.firstOrNull()?.let { Instant.ofEpochMilli(it) }
                ?: DateTimeUtils.localEpochToInstant(startTime)
            endInstant = measureWallEpochMillis.lastOrNull()?.let { Instant.ofEpochMilli(it) }
                ?: DateTimeUtils.localEpochToInstant(startTime)
        } else {
            startInstant = DateTimeUtils.localEpochToInstant(startTime)
            endInstant = DateTimeUtils.localEpochToInstant(
                startTime + recordPeriod * measuresCount
            )
        }
    }

    // 各計測の壁時計タイムスタンプを取得
    fun instantAt(index: Long): Instant {
        // With epochs present, the Long index is narrowed by toInt and then clamped to the first
        // or last epoch. Absent or empty epochs fall through to startInstant plus index *
        // recordPeriod seconds, with no clamping.
        val epochs = measureWallEpochMillis
        if (epochs != null && epochs.isNotEmpty()) {
            val i = index.toInt().coerceIn(0, epochs.size - 1)
            return Instant.ofEpochMilli(epochs[i])
        }
        // record_period 等差から合成
        return startInstant.plusSeconds(index * recordPeriod)
    }
}
