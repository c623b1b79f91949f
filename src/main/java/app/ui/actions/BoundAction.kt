package app.ui.actions

import app.chart2.DataTableViewModel
import app.core2.DataTableSort
import app.ui.datatable.WeightedColumn

/** An action bound to [bound], picked by [kind]. Kind 29: sort the data table [target] by the column [bound]. */
class BoundAction(private val bound: Any?, private val kind: Int, private val target: Any?) : () -> Unit {
    override fun invoke() {
        when (kind) {
            29 -> {
                val model = target as DataTableViewModel
                model.currentState.value = DataTableSort.toggled(model.currentSortState(), (bound as WeightedColumn).key)
            }
        }
    }
}
