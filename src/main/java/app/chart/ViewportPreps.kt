package app.chart

import app.chart2.ChartSeries
import app.chart2.ChartState

/**
 * The viewport record of each of [series] over the samples [rangeStart]..[rangeEnd] of the chart's selected sessions
 * (clipped to the channel's samples): whether it has finite values there, their min and max in display units times
 * [scale] (0 and 1 without any) and the midpoint between them (0 without any), and the sample indices where the
 * series enters or leaves the band of its thresholds (ChartSeries' pinned min/max, scaled the same way; none without
 * a threshold). Bounds are exclusive; NaN samples are skipped, and the first usable sample is never a crossing.
 */
internal fun computeViewportPreps(
    chartState: ChartState,
    rangeStart: Int,
    rangeEnd: Int,
    scale: Float,
    series: List<ChartSeries>,
): List<ChannelViewportPrep> {
    val source = chartState.parent ?: chartState
    val sessions = source.selectedIndices.sorted().mapNotNull { source.getData().sessionOrder.getOrNull(it) }
    return series.map { channel ->
        val index = chartState.channels.indexOf(channel)
        val factor = (if (index >= 0) chartState.getValueScale(index) else 1.0) * scale
        val values = sessions.flatMap { session ->
            val array = source.getData().channelValues[session]?.getOrNull(channel.channelIndex)
            List(session.measuresCount.toInt()) { array?.getOrNull(it) ?: Double.NaN }
        }
        var min = Double.POSITIVE_INFINITY
        var max = Double.NEGATIVE_INFINITY
        val low = ChartSeries.parseNumber(channel.pinnedMinInput.value)?.times(factor)
        val high = ChartSeries.parseNumber(channel.pinnedMaxInput.value)?.times(factor)
        val crossings = ArrayList<Int>()
        var wasOutside: Boolean? = null
        for (i in rangeStart.coerceAtLeast(0)..minOf(rangeEnd, values.size - 1)) {
            if (values[i].isNaN()) continue
            val scaled = values[i] * factor
            val outside = scaled.isFinite() && (low != null && scaled < low || high != null && scaled > high)
            if (scaled.isFinite()) {
                min = minOf(min, scaled)
                max = maxOf(max, scaled)
            }
            if ((low != null || high != null) && wasOutside != null && outside != wasOutside) crossings.add(i)
            wasOutside = outside
        }
        val hasFinite = min.isFinite()
        ChannelViewportPrep(
            hasFinite,
            if (hasFinite) min else 0.0,
            if (hasFinite) max else 1.0,
            if (hasFinite) (min + max) / 2.0 else 0.0,
            crossings.toIntArray(),
        )
    }
}
