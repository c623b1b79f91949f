package app.chart3

import app.chart2.ChartSelectionModel

/** Checks or unchecks entry [index] in the chart selection (a filter sheet row); [checked] is its state when the row was built. */
internal class SelectionToggle(val checked: Boolean, val model: ChartSelectionModel, val index: Int) : (Boolean) -> Unit {
    override fun invoke(check: Boolean) {
        val selection = model.selectionState.selection
        if (check) {
            if (index !in selection) selection.add(index)
        } else {
            selection.remove(index)
        }
    }
}
