package chartview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chart2.ChartState

/**
 * The combined chart's content (ChartScreenKt.chartContent hands it to CombinedCharts.chart): the legend, one name a
 * visible channel in its colour, when [showLegend] is set.
 */
class ChartContentLambda(private val chartState: ChartState, private val showLegend: Boolean, private val kind: Int) :
    (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = { if (showLegend) Legend(chartState) }
        (body as Function2<Composer, Int, Unit>)(composer, 1)
    }
}

@Composable
private fun Legend(chartState: ChartState) {
    Row(Modifier.padding(8.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        chartState.channels.filter { it.isEnabled }.forEach { channel ->
            Text(channel.name, color = channel.colorState.value, style = MaterialTheme.typography.labelSmall)
        }
    }
}
