package cache

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.snapshots.SnapshotStateSet
import app.chart2.ChartState
import app.session.SessionSummary

/**
 * The Chart tab's cache, kept beside the screen so that it outlives a composition (ChartScreenKt): the last data
 * built with derived channels and its key, the chart state reused while the channels stay the same, the split
 * charts' states (cleared when a new chart state is made), the sessions catalog mode with its selection, and the
 * split charts' shared-scroll flag.
 */
class ChartCache {
    var cacheKey: String? = null
    var cachedData: SessionSummary? = null
    var chartState: ChartState? = null
    val splitStates: SnapshotStateMap<Any?, Any?> = SnapshotStateMap()
    val catalogMode: MutableState<Boolean> = mutableStateOf(false)
    val catalogSelection: SnapshotStateSet<Any?> = SnapshotStateSet()
    val syncWheel: MutableState<Boolean> = mutableStateOf(false)

    fun isCatalogMode(): Boolean = catalogMode.value
}
