package app.chart

import app.chart2.ChartSeries

/** Long press on a series chip (ChipRowContent): that series alone stays shown, the others are hidden. */
class ChipSelectAction(
    private val items: List<ChartSeries>,
    private val index: Int,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        items.forEachIndexed { i, series -> series.isEnabled = i == index }
    }
}
