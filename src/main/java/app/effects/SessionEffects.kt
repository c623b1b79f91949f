package app.effects

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.chart2.DataState
import app.chart2.DataTableViewModel
import app.session.SessionSummary

/**
 * AnalysisScreen's session effects (suspend blocks run by LaunchedEffect). 1: once the sessions are loaded, the sessions
 * picked on the chart, else the chosen ones the summary still holds, or every session when none does (guess). 2: hidden column keys that no column of the device has any
 * more are dropped.
 */
class SessionEffects(
    private val arg1: Any?, private val arg2: Any?, private val arg3: Any?, private val arg4: Any?, continuation: Any?,
    private val kind: Int,
) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        when (kind) {
            1 -> {
                val data = arg1 as SessionSummary
                val state = arg3 as State<DataState>
                val selected = arg4 as MutableState<Any?>
                if (!state.value.isLoading) {
                    // The sessions picked in the chart's sessions sheet come first (ChartSelectionModel.setSelection hands
                    // the table their indexes).
                    val picked = (arg2 as DataTableViewModel).selectedItems.mapNotNull { data.sessionOrder.getOrNull(it as Int) }
                    val kept = (selected.value as List<*>).filter { it in data.sessionOrder }
                    selected.value = picked.ifEmpty { if (kept.isEmpty()) data.sessionOrder else kept }
                }
            }
            2 -> {
                val model = arg1 as DataTableViewModel
                val keys = (arg2 as List<app.ui.datatable.WeightedColumn>).map { it.key }
                model.rowCache.retainAll(keys)
            }
        }
        return Unit
    }
}
