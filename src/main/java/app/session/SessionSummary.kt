/*
 * Holds an immutable snapshot of loaded sessions. The constructor copies the order list and the
 * value map, and the queries report 1-based session indexes and whether any channel holds a finite
 * value.
 */
package app.session

import app.device.DeviceType

class SessionSummary(
    val deviceType: DeviceType,
    sessionOrder: List<SessionInfo>,
    channelValues: Map<SessionInfo, List<DoubleArray>>,
    val sessionIndexes: Map<SessionInfo, Int>,
) {
    val sessionOrder: List<SessionInfo> = sessionOrder.toList()
    val channelValues: Map<SessionInfo, List<DoubleArray>> = channelValues.toMap()
    /**
     * True even when every stored value is NaN; hasChannelValues checks for finite data.
     */
    val hasData: Boolean = this.channelValues.isNotEmpty()

    /**
     * Tries the explicit index first, then the 1-based position in sessionOrder, then 1.
     */
    fun getSessionIndex(session: SessionInfo): Int =
        sessionIndexes[session]
            ?: sessionOrder.indexOf(session).takeIf { it >= 0 }?.plus(1)
            ?: 1

    fun hasSessionWithValues(sessionFilter: Iterable<SessionInfo>): Boolean =
        sessionFilter.any { session -> hasChannelValues(session) }

    /**
     * NaN and infinities don't count, and a session missing from the map gives false.
     */
    fun hasChannelValues(session: SessionInfo): Boolean =
        channelValues[session]?.any { values ->
            values
                .any { value -> value.isFinite() }
        } ?: false
}
