package runtime

import app.chart2.ChartSelectionModel as ChartCache

/** The split charts' "sync wheel" checkbox (ChartScreenKt.chartLayoutSelector): stores the new flag in the cache. */
class SyncWheelToggle(private val cache: ChartCache, private val kind: Int) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        cache.selectionState.keepAllSeries.value = checked
    }
}
