/*
 * Holds export progress figures: remaining time, fraction done and unit counts, each nullable.
 */
package app.report

data class ReportExportEtaSnapshot(
    val remainingMs: Long?,
    val fraction: Float?,
    val unitsDone: Long?,
    val unitsTotal: Long?
)
