/*
 * Preview state for a loaded workbook: the sheet names, the sheet shown and its index, and flags
 * for loading a sheet or more rows.
 */
package app.preview

internal data class ReadyState(
    val sheetNames: List<String>,
    val activeSheet: XlsxSheetPreviewData,
    val activeIndex: Int,
    val sheetLoading: Boolean,
    val loadingMore: Boolean
) : PreviewState {
    override fun toString(): String =
        "Ready(sheetNames=$sheetNames, activeSheet=$activeSheet, activeIndex=$activeIndex, sheetLoading=$sheetLoading, loadingMore=$loadingMore)"
}
