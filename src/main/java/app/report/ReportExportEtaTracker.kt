package app.report

/**
 * Timing state of one export for the remaining-time estimate, kept between progress reports: the work plan, the
 * stages already finished, the stage being timed (its start, counters; -1 = none yet) and the last estimate in
 * [clock] units.
 */
class ReportExportEtaTracker(
    val workPlan: ReportExportWorkPlan,
    val clock: () -> Long = System::currentTimeMillis,
) {
    val completedStages: MutableSet<ExportStage> = LinkedHashSet()
    var currentStage: ExportStage? = null
    var stageStartedAt: Long = clock()
    var stageCompleted: Long = -1L
    var stageTotal: Long = -1L
    var lastEstimateMs: Double? = null
}
