package app.report

/** One progress report of an export: the running stage and the units done of its total. */
data class ReportExportProgress(
    val stage: ExportStage,
    val completed: Long,
    val total: Long,
    val stageDone: Boolean,
)
