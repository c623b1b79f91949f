package app.chart3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.chart2.ChartState

/**
 * One split chart's plot (ChartScreenKt.channelTitle): channel [channelIndex] of [chartState] drawn by the first commit's
 * chart body (ChartPlot: chartLayout), its gestures on. [compact] changes nothing in that drawing.
 */
internal class ChannelChartCell(private val chartState: ChartState, private val channelIndex: Int, private val compact: Boolean) :
    (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = { ChartPlot(chartState, listOf(channelIndex), true) }
        (body as Function2<Composer, Int, Unit>)(composer, 1)
    }
}
