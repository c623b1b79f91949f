package runtime

import config.ecl.EclConfigRepository as ChartCache

/** The split charts' "sync wheel" checkbox (ChartScreenKt.chartLayoutSelector): stores the new flag in the cache. */
class SyncWheelToggle(private val cache: ChartCache, private val kind: Int) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        cache.keepAllSeries.value = checked
    }
}
