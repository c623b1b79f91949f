package sync

import app.chart2.ChartSelectionModel
import app.chart3.chartState
import app.chart3.splitStates
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The split panel's effect on its rows (ChartScreenKt.chartSeriesPanel, keyed on the row limit, the sync mode and the
 * number of split charts): while the charts scroll together ([syncWheel]), a split chart that joins (or the switch to
 * the synced mode) takes the main chart's window. [rowLimit] is one of its keys only. Guess from its keys.
 */
class SplitCountEffect(
    private val syncWheel: Boolean,
    private val cache: ChartSelectionModel,
    private val rowLimit: Int,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val main = cache.chartState ?: return
        if (!syncWheel) return
        for (split in cache.splitStates.values) {
            if (split === main) continue
            split.setViewStart(main.getViewStart())
            split.setViewEnd(main.getViewEnd())
        }
    }
}
