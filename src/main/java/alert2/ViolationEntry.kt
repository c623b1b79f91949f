/*
 * One channel reading with its unit and optional lower and upper bounds.
 */
package alert2

data class ViolationEntry(
    val channelName: String,
    val value: Double,
    val unit: String,
    val minBound: Double?,
    val maxBound: Double?,
)
