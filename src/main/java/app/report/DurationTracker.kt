package app.report

import app.report.ExportFormat as PdfReportFormat
import app.report.ReportSettings as PdfReportSettings

/**
 * Accumulates elapsed time per [ExportStage] in [totals].
 */
class DurationTracker(
    var label: String?,
    var settings: PdfReportSettings,
    var phases: PdfReportFormat?,
    val phaseKey: Long?,
) {
    var deadline: Long? = null

    var elapsed: Long = 0L

    var running: Boolean = false
    var index: Int = -1
    var currentKey: ExportStage? = null
    var segmentStart: Long = 0
    var lastValue: Long = -1
    val totals = LinkedHashMap<ExportStage, Long>()

    /** Close the currently-running segment at [now] and credit it to [currentKey]. */
    fun stopSegment(now: Long) {
        // With no running segment this does nothing.
        val key = currentKey ?: return
        val raw = now - segmentStart
        // A backwards clock credits zero instead of subtracting: segmentStart 500, now 450 adds 0.
        val dt = if (raw < 0) 0L else raw
        totals[key] = (totals[key] ?: 0L) + dt
        currentKey = null
    }
}
