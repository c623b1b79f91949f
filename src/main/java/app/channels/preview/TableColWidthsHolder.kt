/*
 * Holds a table's column widths, flattened as number, time, then channels, and a row range.
 */
package app.channels.preview

import androidx.compose.ui.unit.Dp

class TableColWidthsHolder {
    /**
     * Must be set before getWidths, or reading it throws.
     */
    lateinit var colWidths: TableColWidths
    var endRow = 0
    var startRow = 0

    fun getWidths(): List<Dp> = listOf(colWidths.number, colWidths.time) + colWidths.channels
}
