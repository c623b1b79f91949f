/*
 * Fills a produceState value with viewport preps computed for the given range, scale and series on
 * the Default dispatcher, then assigns the result in the caller's context.
 */
package app.chart

import androidx.compose.runtime.ProduceStateScope
import app.chart2.ChartSeries
import app.chart2.ChartState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ProduceStateScope<List<ChannelViewportPrep>>.produceViewportPreps(
    chartState: ChartState,
    rangeStart: Int,
    rangeEnd: Int,
    scale: Float,
    series: List<ChartSeries>,
) {
    // The stats are computed off the main thread
    value = withContext(Dispatchers.Default) {
        computeViewportPreps(chartState, rangeStart, rangeEnd, scale, series)
    }
}
