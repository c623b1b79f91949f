package app.preview

/**
 * One loaded sheet of an XLSX/XLS preview: its cell texts row by row, and whether every row of
 * the sheet is in (false while more rows are still being read).
 */
data class XlsxSheetPreviewData(
    val rows: List<List<String>>,
    val complete: Boolean,
)
