package selection

import androidx.compose.runtime.State
import app.chart2.ChartSelectionModel
import app.chart2.ChartState
import app.chart3.catalogSelection
import app.chart3.isCatalogMode
import app.chart3.selection
import app.chart3.splitStates
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Two of the chart screen's selection effects (ChartScreenKt), by [kind]:
 * - 10 (keyed on the chart state, its session count, the sessions, the sessions sheet's picks and its mode): the
 *   chart shows the sessions picked in the sheet while a pick is kept (the catalog mode), else its own selection
 *   without positions past the sessions, the newest session when none is left (as ChartState starts);
 * - 9 (the split panel, keyed on the layout): on a layout switch each split chart of a visible channel takes the
 *   chart's display options (ChartState.copySettingsFrom, which nothing else calls) and its window.
 * [source] is the sessions' state (10) or the visible channel indexes (9).
 */
class SelectionEffect(
    private val chartState: ChartState?,
    private val cache: ChartSelectionModel,
    private val source: Any?,
    continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val state = chartState ?: return
        if (kind == 9) {
            for (index in source as List<*>) {
                val split = cache.splitStates[index as Int] ?: continue
                if (split === state) continue
                split.copySettingsFrom(state)
                split.setViewStart(state.getViewStart())
                split.setViewEnd(state.getViewEnd())
            }
            return
        }
        val count = ((source as State<*>).value as List<*>).size
        val kept = if (cache.isCatalogMode()) {
            cache.catalogSelection.filter { it in 0 until count }.distinct().sorted()
        } else {
            state.selection.filter { it in 0 until count }.ifEmpty { if (count > 0) listOf(count - 1) else emptyList() }
        }
        if (state.selection.toList() != kept) {
            state.selection.clear()
            state.selection.addAll(kept)
            state.revisionState.value += 1
        }
    }
}
