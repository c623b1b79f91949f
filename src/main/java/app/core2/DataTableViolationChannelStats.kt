package app.core2

/**
 * Counts of low-limit and high-limit violations for one column key.
 */
internal data class DataTableViolationChannelStats(
    val key: String,
    val title: String,
    val violationsLo: Int,
    val violationsHi: Int
)
