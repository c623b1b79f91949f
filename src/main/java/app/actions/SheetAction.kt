package app.actions

import androidx.compose.runtime.MutableState
import app.chart2.ChartSelectionModel

/** Selects every entry of [entries] in the chart selection (the filter sheet's "Select all"; kind 28). */
class SheetAction(val model: ChartSelectionModel, val kind: Int, val entries: MutableState<out List<*>>) : () -> Unit {
    override fun invoke() {
        val selection = model.selectionState.selection
        selection.clear()
        selection.addAll(entries.value.indices)
    }
}
