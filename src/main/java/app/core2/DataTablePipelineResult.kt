/*
 * Carries the row lists of successive table pipeline stages together with violation statistics and
 * an epoch min and max.
 */
package app.core2

internal data class DataTablePipelineResult(
    val allRows: List<DataTableRow>,
    val rowsAfterTime: List<DataTableRow>,
    val sorted: List<DataTableRow>,
    val violationStats: DataTableViolationStats,
    val epochMin: Long,
    val epochMax: Long
)
