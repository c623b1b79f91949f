package app.core2

/**
 * One row of the data table: its running number (from 1 across sessions), the session's position
 * in the summary's order and its display number, the sample's index in that session, and the
 * sample time in epoch seconds.
 */
data class DataTableRow(
    val number: Int,
    val sessionIndex: Int,
    val sessionNumber: Int,
    val sampleIndex: Int,
    val time: Long,
) {
    /** The pipeline's name for [time]. */
    val epochSecond: Long get() = time
}
