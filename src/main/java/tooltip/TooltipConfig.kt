package tooltip

import androidx.compose.runtime.internal.ComposableLambda
/**
 * Layout, placement, key, highlight shape, animation and content for one tooltip.
 */
data class TooltipConfig(
    val layout: TooltipLayout,
    val toolTipPlacement: ChannelMeta,
    val key: Any,
    val highlightedViewShape: StatisticsRow,
    val animationState: AnimationState,
    val tooltip: ComposableLambda
)
