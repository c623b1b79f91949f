package app.report

/** XLSX export mode: the legacy sheet layout, or the workbook with chart sheets. */
enum class ExportFormat {
    Legacy,
    WithCharts,
}
