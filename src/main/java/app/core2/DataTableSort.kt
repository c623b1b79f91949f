package app.core2

import app.chart2.DataTableSortState

/** The sort arrow of a table column. */
internal object DataTableSort {
    /** True (ascending) or false (descending) when the table is sorted by [key]; null when it is not. */
    fun directionFor(state: DataTableSortState?, key: String): Boolean? = if (state != null && state.key == key) state.ascending else null

    /** Sorting by [key]: a new column starts ascending; the sorted column turns around. */
    fun toggled(state: DataTableSortState?, key: String): DataTableSortState =
        DataTableSortState(key, if (state != null && state.key == key) !state.ascending else true)
}
