package chart

import app.chart2.ChartLayout
import app.chart2.ChartState
import com.russhwolf.settings.Settings

/**
 * The chart screen's layout selector (ChartScreenKt.chartLayoutSelector): segment 0 is the combined chart, any other
 * the split charts. The choice is stored under the key ChartState reads when it is made.
 */
class LayoutSelectAction(private val chartState: ChartState, private val kind: Int) : (Int) -> Unit {
    override fun invoke(segment: Int) {
        val layout = if (segment == 0) ChartLayout.COMBINED else ChartLayout.SPLIT
        chartState.layoutModeState.value = layout
        Settings().putString("chart.display.layoutMode", layout.name)
    }
}
