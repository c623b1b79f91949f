package material

import androidx.compose.runtime.State
import app.chart2.ChartSelectionModel
import app.chart3.retained
import app.core2.DataTableRangeInput
import app.core2.UiHelpers
import app.report.HazardThreshold

/**
 * The thresholds dialog's "from the logger" (ChartScreenKt.ChartScreen, kind 5): the chart's threshold fields
 * (the retained model's threshold rows `chartSeries`, keyed "ch:<raw index>" as ChartEffect 1 builds them, which the table reads) are rebuilt from the logger's
 * thresholds ([thresholds]: one per device channel, placed through [channelMap], raw index to position, as
 * UiHelpers.buildThresholdMap reads them); the thresholds are then the logger's and no template's.
 */
class ThresholdResetAction(
    private val screens: ChartSelectionModel,
    private val rows: List<*>,
    private val channelMap: Map<*, *>,
    private val thresholds: State<*>,
    private val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        val pairs = rows as List<Pair<String, Int?>>
        val map = UiHelpers.buildThresholdMap(
            ArrayList(pairs.map { "ch:${it.second}" to it.second }), thresholds.value as List<HazardThreshold>, channelMap as Map<Int, Int>,
        )
        val retained = screens.retained
        val fields = UiHelpers.mergeThresholds(
            retained.chartSeries.filterIsInstance<DataTableRangeInput>(), ArrayList(pairs.map { "ch:${it.second}" to it.first }), map, true,
        )
        retained.chartSeries.clear()
        retained.chartSeries.addAll(fields)
        retained.deviceThresholds.value = true
        retained.chartTemplateId.value = null
    }
}
