package combined

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import app.chart3.ChartPlot
import app.chart2.ChartState

/**
 * The chart screen's combined chart (ChartScreenKt.chartContent, COMBINED layout): the visible channels of
 * [chartState] drawn on one plot by the first commit's chart body (ChartPlot:
 * chartLayout; [interactive] switches its drag handler), with [content] (the legend) over it. [overlay] is taken and
 * unused.
 */
object CombinedCharts {
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun chart(chartState: ChartState, overlay: Any?, interactive: Boolean, content: ComposableLambda, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = { CombinedChart(chartState, interactive, content) }
        (body as Function2<Composer, Int, Unit>)(composer, 1)
    }
}

@Composable
private fun CombinedChart(chartState: ChartState, interactive: Boolean, content: ComposableLambda) {
    val visible = chartState.channels.indices.filter { chartState.channels[it].isEnabled }
    Box(Modifier.fillMaxSize()) {
        ChartPlot(chartState, visible, interactive)
        content.invoke(currentComposer, 0)
    }
}
