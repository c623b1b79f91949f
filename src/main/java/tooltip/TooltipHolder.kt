/*
 * Pairs a tooltip configuration with its current alpha value.
 */
package tooltip

data class TooltipHolder(
    val config: TooltipConfig,
    val alpha: Float
)
