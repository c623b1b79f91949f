/*
 * Groups a tooltip's alpha range, animation spec and alpha update callback.
 */
package tooltip

import androidx.compose.animation.core.AnimationSpec

data class AnimationState(
    val initialAlpha: Float,
    val targetAlpha: Float,
    val tooltipAnimationSpec: AnimationSpec<Float>,
    val onAlphaValueUpdated: (Float) -> Unit
)
