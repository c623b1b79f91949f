/*
 * One sampled point: its index, a value array and its time in epoch milliseconds.
 */
package app.channels.preview

data class LivePoint(
    val index: Int,
    val values: DoubleArray,
    val time: Long,
)
