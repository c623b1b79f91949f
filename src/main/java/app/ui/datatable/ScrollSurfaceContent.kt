/*
 * Fills the auto-hiding scroll surface with a lazy column of table rows. The list content is a
 * DataRowsContent built from the rows, table data, theme, width and detail state. It is remembered
 * and handed to the lazy column together with the caller's list state. It is rebuilt when the rows
 * or table data instance, the theme, or the width's value changes.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.ui.datatable

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.core2.DataTableValueReader
import app.report.screen.AccountInfo
import app.ui.components.DataRowsContent
import foundation.LazyColumns.lazyColumn as ScrollableLazyColumn

// Content of the auto-hiding scroll surface: the lazy list of table rows.
internal class ScrollSurfaceContent(
    val lazyListState: LazyListState,
    val detailRows: List<*>,
    val tableData: DataTableValueReader,
    val theme: AccountInfo,
    val headerHeight: Dp,
    val detailState: MutableState<*>,
) : Function3<BoxScope, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(boxScope: BoxScope, composer: Composer, changed: Int) {
        // The body runs unless the masked bits equal 16.
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            val modifier = Modifier.fillMaxSize()
            val rows = detailRows
            // The checks are chained with bitwise or, so every changed call runs on each pass.
            // Rows and data are compared by instance, the theme by equality and the Dp by its
            // float value.
            val rowsChanged = composer.changedInstance(rows)
            val data = tableData
            val dataChanged = rowsChanged or composer.changedInstance(data)
            val colors = theme
            val colorsChanged = dataChanged or composer.changed(colors)
            val width = headerHeight
            val anyChanged = colorsChanged or composer.changed(width.value)
            var content = composer.rememberedValue()
            if (anyChanged || content === Composer.Empty) {
                val rowsContent = DataRowsContent(rows, data, colors, width, detailState)
                composer.updateRememberedValue(rowsContent)
                content = rowsContent
            }
            // The lazy column uses the shared lazyListState, so its scroll position is the one the
            // caller created and watches.
            ScrollableLazyColumn(
                modifier,
                lazyListState,
                null,
                null,
                null,
                null,
                false,
                null,
                content as (LazyListScope) -> Unit,
                composer,
                6,
                508
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
