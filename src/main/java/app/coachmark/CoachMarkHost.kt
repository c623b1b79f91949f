package app.coachmark

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import app.overlay.OverlayAction
import app.overlay.OverlayBox
import app.overlay2.CoachMarkController
import tooltip.AnimationState
import tooltip.HighlightedViewConfig
import tooltip.TooltipConfig
import tooltip.TooltipHolder
import tooltip.TooltipPlacement

/** The coach-mark controller of the nearest [CoachMarkHost]; null outside one. */
internal val LocalCoachMarkController = staticCompositionLocalOf<CoachMarkController?> { null }

/**
 * The coach-mark host: [content] (handed the host's controller) with the current coach mark's tooltip over it, on
 * the overlay's scrim.
 */
internal object CoachMarkHost {
    @JvmStatic
    @Composable
    fun show(overlay: OverlayBox, onOverlayClicked: (Any) -> OverlayAction, content: @Composable (CoachMarkController) -> Unit) {
        val density = LocalDensity.current
        val direction = LocalLayoutDirection.current
        val controller = remember { CoachMarkController(onOverlayClicked, density, direction) }
        CompositionLocalProvider(LocalCoachMarkController provides controller) {
            Box(Modifier.fillMaxSize()) {
                content(controller)
                val current = controller.current
                if (current != null) {
                    with(overlay) {
                        controller.Overlay(Modifier.matchParentSize(), TooltipHolder(current, 1f), null) {
                            current.tooltip.invoke(currentComposer, 0)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Makes this element the anchor of the coach mark [key]: each layout hands [controller] the
 * element's place, so that `show(key)` can put [tooltip] beside it on [placement]'s side.
 */
@Composable
internal fun Modifier.enableCoachMark(
    key: Any,
    highlight: HighlightedViewConfig,
    controller: CoachMarkController?,
    animationSpec: AnimationSpec<Float>,
    placement: TooltipPlacement,
    tooltip: @Composable () -> Unit,
): Modifier {
    val lambda = rememberComposableLambda(key.hashCode(), true, tooltip)
    if (controller == null) return this
    return onGloballyPositioned { layout ->
        controller.define(key, TooltipConfig(layout, placement, key, highlight.shape, AnimationState(0f, 1f, animationSpec) {}, lambda))
    }
}
