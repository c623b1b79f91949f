package chartview

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chart2.ChartSeriesRow
import app.chart2.ChartState
import app.ui.theme.LocalDarkThemeState

/**
 * The combined chart's content (ChartScreenKt.chartContent hands it to CombinedCharts.chart): the legend when
 * [showLegend] is set, one first-commit legend row (ChartSeriesRow: colour swatch, name with the sessions' span,
 * the visibility switch, the arrow) per channel. The row's flags as this screen has them (guess): `selected` the
 * dark theme, `mode` 0, the arrow closed.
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
    val dark = LocalDarkThemeState.current.value
    Column(Modifier.padding(8.dp).width(240.dp)) {
        chartState.channels.forEach { channel ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                ChartSeriesRow(channel, chartState, 0, dark, MaterialTheme.typography.labelSmall, false, false, false)
                    .invoke(this, currentComposer, 0)
            }
        }
    }
}
