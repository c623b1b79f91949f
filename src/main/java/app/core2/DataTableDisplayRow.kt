/*
 * Pairs a DataTableRow with the strings shown for it and one violation flag per cell.
 */
package app.core2

internal data class DataTableDisplayRow(
    val model: DataTableRow,
    val rowNoText: String,
    val timeText: String,
    val sessionText: String,
    val cellTexts: List<String>,
    val cellViolates: List<Boolean>
)
