package app.report

import app.session.SessionSummary

/** Cache keys of report rows. */
object ReportChart {
    /** One key per loaded summary (by identity) and per report settings (by value). */
    @JvmStatic
    fun cacheKey(summary: SessionSummary, settings: ReportSettings): String =
        "${System.identityHashCode(summary)}:${settings.hashCode()}"
}
