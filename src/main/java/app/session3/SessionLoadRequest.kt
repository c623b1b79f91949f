/*
 * Parameters for loading sessions: data inclusion, optional index selection, and a force-refresh
 * flag.
 */
package app.session3

data class SessionLoadRequest(
    val withData: Boolean,
    val selectedSessionIndexes: Set<Int>?,
    val forceRefresh: Boolean,
)
