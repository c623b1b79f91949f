/*
 * Per-channel row holding a name, min–max text and isTemp flag.
 */
package app.stats

data class ChannelAggRange(
    val chName: String,
    val minMaxText: String,
    val isTemp: Boolean,
)
