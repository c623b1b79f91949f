package app.channels.preview

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.chart.ChartSource
import app.chart.ChartWindow
import app.datetime.DateTimeUtils
import app.feedback.FeedbackHelper
import app.report.ChannelFilter
import app.report.DerivedHygroConfig
import java.time.Instant

/**
 * Keeps a per-call cached window in buffer and updates it incrementally when the sample list
 * changes by one point. Each series in buffer.series lines up by index with an entry in channels.
 */
internal class ChartDataLoader(
    private val buffer: HistoryBuffer,
    private val source: ChartSource,
    private val samples: SnapshotStateList<ChartSample>,
    private val channels: List<ChannelItem>,
    private val settings: DerivedHygroConfig,
    private val items: List<Any?>,
    private val filters: SnapshotStateList<ChannelFilter>,
    private val windowSize: State<Int>
) {

    operator fun invoke(): Any? {
        val window = windowSize.value
        val sourceStart = source.layout
        val currentActive = channels
        val currentFilters = filters
        val currentHistory = samples

        // With fewer than two samples the cache is reset before returning null, so the next call
        // starts from a full rebuild.
        if (currentHistory.size < 2) {
            buffer.timestamps = LongArray(0)
            buffer.series = emptyList()
            buffer.count = 0
            buffer.firstId = -1
            buffer.lastId = -1
            buffer.flaggedCount = 0
            return null
        }

        // Each point takes two slots per channel; the number of points is capped so that
        // the whole window fits into 1 MiB slots.
        val channelCount = (sourceStart.channelCount().coerceAtLeast(1) * 2).toLong().coerceAtLeast(1L)
        // Example: three channels give channelCount 6, so the budget is (1048576 - 1) / 6 = 174762
        // points.
        val budget = ((1_048_576L.coerceAtLeast(channelCount * 2 + 2) - 1) / channelCount)
            .toInt()
            .coerceAtLeast(2)
        val slice: List<ChartSample> = if (currentHistory.size > budget) {
            currentHistory.takeLast(budget)
        } else {
            currentHistory
        }
        val actualCount = slice.size

        if (currentActive.size == 0) {
            buffer.timestamps = LongArray(0)
            buffer.series = emptyList()
            buffer.count = 0
            buffer.firstId = -1
            buffer.lastId = -1
            buffer.flaggedCount = 0
            return null
        }

        // One new point appended at the end with the oldest point unchanged.
        val isAppendStep =
            actualCount == buffer.count + 1 &&
                slice.first().id == buffer.firstId &&
                slice.last().id > buffer.lastId
        // Same size but both ends differ, which is handled as a one-point slide.
        val isFullRefresh =
            actualCount == buffer.count &&
                slice.first().id != buffer.firstId &&
                slice.last().id != buffer.lastId

        // The cached window is updated in place when the slice grew by one point, moved by one
        // point or only its last point changed; otherwise it is rebuilt.
        when {
            // An empty cache or a shrunk slice cannot be patched, so it is rebuilt.
            buffer.count == 0 || actualCount < buffer.count ->
                buffer.rebuild(slice, currentActive, source, settings)
            isAppendStep -> {
                val newPair = slice.last()
                // copyOf pads the new slot, which is filled right away.
                val grownTimestamps = buffer.timestamps.copyOf(buffer.count + 1)
                grownTimestamps[buffer.count] = newPair.timestamp
                buffer.timestamps = grownTimestamps
                buffer.series = buffer.series.mapIndexed { channelIdx, existingSeries ->
                    val grownSeries = existingSeries.copyOf(buffer.count + 1)
                    grownSeries[buffer.count] =
                        ChartRenderer.valueAt(newPair, currentActive[channelIdx], sourceStart, settings)
                    grownSeries
                }
                buffer.count += 1
                buffer.lastId = newPair.id
            }
            isFullRefresh -> {
                val newPair = slice.last()
                if (buffer.count <= 1) {
                    buffer.rebuild(listOf(newPair), currentActive, source, settings)
                } else {
                    val shiftedTimestamps = buffer.timestamps
                    // Overlapping in-place shift left by one. Example: [t0, t1, t2] becomes [t1,
                    // t2, t2], then the last slot takes the new timestamp.
                    shiftedTimestamps.copyInto(shiftedTimestamps, 0, 1, buffer.count)
                    buffer.timestamps[buffer.count - 1] = newPair.timestamp
                    buffer.series.forEachIndexed { channelIdx, series ->
                        series.copyInto(series, 0, 1, buffer.count)
                        series[buffer.count - 1] =
                            ChartRenderer.valueAt(newPair, currentActive[channelIdx], sourceStart, settings)
                    }
                    // firstId is advanced by one rather than read from the slice.
                    buffer.firstId += 1
                    buffer.lastId = newPair.id
                }
            }
            // Same ends: only the newest point's timestamp and values are rewritten.
            slice.first().id == buffer.firstId &&
                slice.last().id == buffer.lastId -> {
                val newPair = slice.last()
                val idx = buffer.count - 1
                if (idx >= 0) {
                    buffer.timestamps[idx] = newPair.timestamp
                    currentActive.indices.forEach { channelIdx ->
                        buffer.series[channelIdx][idx] =
                            ChartRenderer.valueAt(newPair, currentActive[channelIdx], sourceStart, settings)
                    }
                }
            }
            else -> {
                buffer.rebuild(slice, currentActive, source, settings)
            }
        }

        // Samples are only counted when at least one filter is enabled.
        buffer.flaggedCount =
            if (currentFilters.any { it.enabled }) {
                var flagged = 0
                // Counts over the full history, not the capped slice.
                currentHistory.forEach { pair ->
                    if (ChartRenderer.matchesFilters(pair, items, sourceStart, currentFilters)) flagged++
                }
                flagged
            } else {
                0
            }

        // flaggedCount is already updated even when no chart data is returned.
        if (buffer.count < 2) return null

        val sourceInstant = Instant.ofEpochMilli(buffer.timestamps[0])
        val zone = DateTimeUtils.toLocalMillis(sourceInstant)

        val downsampledCount = window.coerceAtLeast(1)
        val sampledTimestamps = run {
            val src = buffer.timestamps
            // Holds because of the count check above; otherwise it throws
            // IllegalArgumentException.
            require(src.size >= 2)
            val channelCount = (sourceStart.channelCount().coerceAtLeast(1) * 2).toLong().coerceAtLeast(1L)
            val budget = ((1_048_576L.coerceAtLeast(channelCount * 2 + 2) - 1) / channelCount)
                .toInt()
                .coerceAtLeast(2)
            val actualSize = src.size.coerceAtMost(budget).coerceAtLeast(2)
            // Only the most recent points are kept.
            if (actualSize < src.size) {
                src.copyOfRange(src.size - actualSize, src.size)
            } else {
                src
            }
        }
        // The second argument is the last slot index. Example: 100 timestamps with channelCount 6
        // give 599.
        val sessionRange = ChartWindow(
            0L,
            sampledTimestamps.size * channelCount - 1L,
            zone,
            sourceStart,
            downsampledCount.coerceAtLeast(1),
            sampledTimestamps
        )

        val mainPairCount = sessionRange.pointCount.toInt()
        val mainChartSamples =
            if (mainPairCount == buffer.count) {
                buffer.series
            } else {
                buffer.series.map { series ->
                    val fromIndex = series.size - mainPairCount
                    val toIndex = series.size
                    series.copyOfRange(fromIndex, toIndex)
                }
            }

        return FeedbackHelper.buildChartData(sourceStart, sessionRange, mainChartSamples)
    }
}
