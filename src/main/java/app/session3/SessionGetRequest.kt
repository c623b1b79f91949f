/*
 * Parameters for fetching sessions: data inclusion, optional index selection, and time range.
 */
package app.session3

data class SessionGetRequest(
    val withData: Boolean,
    val selectedSessionIndexes: Set<Int>?,
    val mode: TimeRange,
)
