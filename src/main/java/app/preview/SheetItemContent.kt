/*
 * Builds the lazy-list item lambda that draws one page of a PDF document at that page's own aspect
 * ratio.
 */
package app.preview

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal fun sheetItemContent(
    sheet: PdfDocument,
    columnCount: Int,
    columnId: Long
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    ReportComposables.DrawChartImage(sheet, index, sheet.pageAspectRatios[index].toFloat(), columnCount, columnId)
}
