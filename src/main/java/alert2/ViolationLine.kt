/*
 * One out-of-range channel reading, with its unit and any bounds.
 */
package alert2

data class ViolationLine(
  val channelName: String,
  val value: Double,
  val unit: String,
  val minBound: Double?,
  val maxBound: Double?
)
