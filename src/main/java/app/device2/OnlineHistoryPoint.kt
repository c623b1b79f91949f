/*
 * Holds one point: an index, a DoubleArray of values, lastNum and time.
 */
package app.device2

/**
 * Generated equals and hashCode compare values by array reference, not by contents.
 */
data class OnlineHistoryPoint(
    val index: Int,
    val values: DoubleArray,
    val lastNum: Long,
    val time: Long
)
