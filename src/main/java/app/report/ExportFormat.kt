package app.report

/** Spreadsheet export variant: the current workbook, the legacy .xls-style one, or one with charts. */
enum class ExportFormat {
    Modern,
    Legacy,
    WithCharts,
}
