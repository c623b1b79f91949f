/*
 * Builds a chart snapshot from the live sample list and keeps a per-channel window cached in a
 * TableLayoutCache between calls. Each call copies the samples and trims them to a size budget. It
 * then either rebuilds the cache through prepare or patches it for an appended point, a one-point
 * slide or a changed last point, by comparing the slice's end indices with buffer.firstIndex and
 * buffer.lastIndex. It then counts filter violations into buffer.extra, builds a ChartWindow from
 * the cached timestamps, and passes that window and the series to
 * FeedbackHelper.createOnlineSnapshot.
 */
package app.channels.preview

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.device.Device as ChartSource
import app.device.DeviceChannel
import app.session.SessionInfo as ChartWindow
import app.datetime.DateTimeUtils
import app.feedback.FeedbackHelper
import app.report.ChannelFilter
import app.report.DerivedHygroConfig
import java.time.Instant

/**
 * Keeps a per-call cached window in buffer and updates it incrementally when the sample list
 * changes by one point. Each series in buffer.cells lines up by index with an entry in channels.
 */
internal class ChartDataLoader(
    private val buffer: TableLayoutCache,
    private val source: ChartSource,
    private val samples: SnapshotStateList<LivePoint>,
    private val channels: List<OnlineDisplayChannel>,
    private val settings: DerivedHygroConfig?,
    private val items: List<Any?>,
    private val filters: SnapshotStateList<ChannelFilter>,
    private val windowSize: State<Int>
) {

    /**
     * Reads windowSize, the source type, the channels and the filters once, and snapshots samples
     * with toList, so the rest of the call works on a fixed copy even if the state list changes
     * meanwhile. Returns null whenever there is nothing to draw.
     */
    operator fun invoke(): Any? {
        val window = windowSize.value
        val sourceStart = source.type
        val currentActive = channels
        val currentFilters = filters
        val currentHistory = samples.toList()

        // With fewer than two samples no line can be drawn, so the cache is emptied and -1 marks
        // both cached indices as unset. The next call then rebuilds, because cachedHeight is 0.
        if (currentHistory.size < 2) {
            buffer.timestamps = LongArray(0)
            buffer.cells = emptyList()
            buffer.cachedHeight = 0
            buffer.firstIndex = -1
            buffer.lastIndex = -1
            buffer.extra = 0
            return null
        }

        // Each point takes two slots per channel; the number of points is capped so that
        // the whole window fits into 1 MiB slots.
        val channelCount = (sourceStart.channelCount().coerceAtLeast(1) * 2).toLong().coerceAtLeast(1L)
        // Example: a channelCount() of 3 gives channelCount 6 and a budget of (1048576 - 1) / 6 =
        // 174762 points. The channelCount * 2 + 2 floor only matters for very large channel
        // counts, and the budget is never below 2.
        val budget = ((1_048_576L.coerceAtLeast(channelCount * 2 + 2) - 1) / channelCount)
            .toInt()
            .coerceAtLeast(2)
        val slice: List<LivePoint> = if (currentHistory.size > budget) {
            currentHistory.takeLast(budget)
        } else {
            currentHistory
        }
        val actualCount = slice.size

        // Without channels there are no series to fill, so the cache is reset just as it is for a
        // short history.
        if (currentActive.size == 0) {
            buffer.timestamps = LongArray(0)
            buffer.cells = emptyList()
            buffer.cachedHeight = 0
            buffer.firstIndex = -1
            buffer.lastIndex = -1
            buffer.extra = 0
            return null
        }

        // Example: with cachedHeight 10, firstIndex 5 and lastIndex 14, a slice of 11 points
        // running from index 5 to 15 counts as an append.
        val isAppendStep =
            actualCount == buffer.cachedHeight + 1 &&
                slice.first().index == buffer.firstIndex &&
                slice.last().index > buffer.lastIndex
        // Same size, both ends differ and the previous last point is now second to last, which is
        // handled as a one-point slide.
        val isFullRefresh =
            actualCount == buffer.cachedHeight &&
                slice.first().index != buffer.firstIndex &&
                slice.last().index != buffer.lastIndex &&
                slice[actualCount - 2].index == buffer.lastIndex

        // The cached window is updated in place when the slice grew by one point, moved by one
        // point or only its last point changed; otherwise it is rebuilt.
        when {
            // An empty cache or a shrunken slice cannot be patched, so the cache is rebuilt from
            // the slice. This branch is checked first, so an append onto an empty cache never
            // reaches the copy code.
            buffer.cachedHeight == 0 || actualCount < buffer.cachedHeight ->
                buffer.prepare(slice, currentActive, source, settings)
            isAppendStep -> {
                val newPair = slice.last()
                // copyOf allocates arrays one slot longer, and these replace the old timestamp and
                // series arrays whole.
                val grownTimestamps = buffer.timestamps.copyOf(buffer.cachedHeight + 1)
                grownTimestamps[buffer.cachedHeight] = newPair.time
                buffer.timestamps = grownTimestamps
                buffer.cells = buffer.cells.mapIndexed { channelIdx, existingSeries ->
                    val grownSeries = existingSeries.copyOf(buffer.cachedHeight + 1)
                    grownSeries[buffer.cachedHeight] =
                        pointValue(newPair, currentActive[channelIdx], sourceStart, settings)
                    grownSeries
                }
                buffer.cachedHeight += 1
                buffer.lastIndex = newPair.index
            }
            isFullRefresh -> {
                val newPair = slice.last()
                // With at most one cached point there is nothing to shift, so prepare gets only
                // the newest point.
                if (buffer.cachedHeight <= 1) {
                    buffer.prepare(listOf(newPair), currentActive, source, settings)
                } else {
                    val shiftedTimestamps = buffer.timestamps
                    // The arrays are shifted left by one in place: copyInto copies the overlapping
                    // range correctly, which drops the oldest entry and frees the last slot.
                    // Example: cached indices 5..14 and a same-size slice 6..15 leave 6..15
                    // cached.
                    shiftedTimestamps.copyInto(shiftedTimestamps, 0, 1, buffer.cachedHeight)
                    buffer.timestamps[buffer.cachedHeight - 1] = newPair.time
                    buffer.cells.forEachIndexed { channelIdx, series ->
                        series.copyInto(series, 0, 1, buffer.cachedHeight)
                        series[buffer.cachedHeight - 1] =
                            pointValue(newPair, currentActive[channelIdx], sourceStart, settings)
                    }
                    // firstId is read from the slice.
                    buffer.firstIndex = slice.first().index
                    buffer.lastIndex = newPair.index
                }
            }
            // Matching first and last indices mean only the newest sample's content may have
            // changed, so only the last timestamp and the last value of each series are
            // overwritten.
            slice.first().index == buffer.firstIndex &&
                slice.last().index == buffer.lastIndex -> {
                val newPair = slice.last()
                val idx = buffer.cachedHeight - 1
                if (idx >= 0) {
                    buffer.timestamps[idx] = newPair.time
                    currentActive.indices.forEach { channelIdx ->
                        buffer.cells[channelIdx][idx] =
                            pointValue(newPair, currentActive[channelIdx], sourceStart, settings)
                    }
                }
            }
            else -> {
                // Any other change, such as a jump of several points or a changed first index with
                // a different size, rebuilds the whole cache.
                buffer.prepare(slice, currentActive, source, settings)
            }
        }

        // Samples are only counted when at least one filter is enabled.
        buffer.extra =
            if (currentFilters.any { it.enabled }) {
                // The violation count runs over the whole history copy, not just the trimmed
                // slice.
                var flagged = 0
                currentHistory.forEach { pair ->
                    if (hasViolation(pair, items as List<Pair<Int, DeviceChannel>>, sourceStart, currentFilters)) flagged++
                }
                flagged
            } else {
                0
            }

        if (buffer.cachedHeight < 2) return null

        val sourceInstant = Instant.ofEpochMilli(buffer.timestamps[0])
        val zone = DateTimeUtils.toLocalEpochSecond(sourceInstant)

        val downsampledCount = window.coerceAtLeast(1)
        val sampledTimestamps = run {
            val src = buffer.timestamps
            require(src.size >= 2)
            val channelCount = (sourceStart.channelCount().coerceAtLeast(1) * 2).toLong().coerceAtLeast(1L)
            val budget = ((1_048_576L.coerceAtLeast(channelCount * 2 + 2) - 1) / channelCount)
                .toInt()
                .coerceAtLeast(2)
            // The cached timestamps are capped again by the same budget formula and kept at two or
            // more, with the oldest entries dropped.
            val actualSize = src.size.coerceAtMost(budget).coerceAtLeast(2)
            // Only the most recent points are kept.
            if (actualSize < src.size) {
                src.copyOfRange(src.size - actualSize, src.size)
            } else {
                src
            }
        }
        // The range ends at the timestamp count times channelCount minus one. Example: 100
        // timestamps with channelCount 6 give 0..599.
        val sessionRange = ChartWindow(
            0L,
            sampledTimestamps.size * channelCount - 1L,
            zone,
            sourceStart,
            downsampledCount.coerceAtLeast(1),
            sampledTimestamps
        )

        val mainPairCount = sessionRange.measuresCount.toInt()
        // When measuresCount equals the cached height the series are passed as they are; otherwise
        // each series is cut to its newest mainPairCount values.
        val mainChartSamples =
            if (mainPairCount == buffer.cachedHeight) {
                buffer.cells
            } else {
                buffer.cells.map { series ->
                    val fromIndex = series.size - mainPairCount
                    val toIndex = series.size
                    series.copyOfRange(fromIndex, toIndex)
                }
            }

        return FeedbackHelper.createOnlineSnapshot(sourceStart, sessionRange, mainChartSamples)
    }
}
