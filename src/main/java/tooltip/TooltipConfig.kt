/*
 * Describes one tooltip: the anchor's layout coordinates, its placement, its key, the highlight
 * shape, the animation and the composable content.
 */
package tooltip

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.layout.LayoutCoordinates
data class TooltipConfig(
    val layout: LayoutCoordinates,
    val toolTipPlacement: TooltipPlacement,
    val key: Any,
    val highlightedViewShape: RoundedShape,
    val animationState: AnimationState,
    val tooltip: ComposableLambda
)
