package tooltip

/**
 * A tooltip config paired with an alpha value.
 */
data class TooltipHolder(
    val item: TooltipConfig,
    val alpha: Float
)
