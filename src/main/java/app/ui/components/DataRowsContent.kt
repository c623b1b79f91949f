/*
 * Builds the data table's lazy list content. Each index of rows becomes one lazy item. Its content
 * comes from DataRowItems, and its key comes from DataTableLazyList built over the same rows.
 */
package app.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import app.core2.DataTableLazyList
import app.core2.DataTableRow
import app.core2.DataTableValueReader
import app.report.screen.AccountInfo
import app.ui.datatable.DataRowItems

/** The data table's row list: one item per row of [rows], keyed by session and sample (DataTableLazyList). */
internal class DataRowsContent(
    private val rows: List<*>,
    private val data: DataTableValueReader,
    private val colors: AccountInfo,
    private val rowHeight: Dp,
    private val selectedRow: MutableState<*>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The DataRowItems instance serves directly as the item-content lambda, taking the item
        // index.
        @Suppress("UNCHECKED_CAST")
        val item = DataRowItems(rows, data, colors, rowHeight, selectedRow) as Any as @Composable LazyItemScope.(Int) -> Unit
        @Suppress("UNCHECKED_CAST")
        val keys = DataTableLazyList(rows as List<DataTableRow>)
        // Compose requires every key to be distinct within the list. The !! throws as soon as
        // DataTableLazyList yields null for any index.
        scope.items(
            rows.size,
            key = { index -> keys(index)!! },
            itemContent = item,
        )
    }
}
