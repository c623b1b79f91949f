/*
 * Names the sort key and whether sorting runs ascending.
 */
package app.chart2

internal data class DataTableSortState(
    val key: String,
    val ascending: Boolean,
)
