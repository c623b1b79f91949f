package app.core2

/**
 * Violation summary of the data table: all rows, rows with a channel out of limits, the summed
 * weight of those rows (as the caller counts them, e.g. seconds), and the per-channel counts.
 */
internal data class DataTableViolationStats(
    val totalRows: Int,
    val violatedRows: Int,
    val violationWeight: Long,
    val channels: List<DataTableViolationChannelStats>,
) {
    // DataTableSheet's names (ViolationSummary): rows out of limits, their summed weight (seconds).
    val violationRows: Int get() = violatedRows
    val violationDuration: Long get() = violationWeight
}
