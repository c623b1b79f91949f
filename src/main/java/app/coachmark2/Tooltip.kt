/*
 * Attaches coach-mark tooltips to modifiers for wizard steps. Placement and the highlight's corner
 * radius and padding are picked from the step ordinal and the keyboard state. The tooltip body
 * reads the online-menu state taken from a composition local, and the same placement goes to both
 * the coach mark and its content.
 */
package app.coachmark2

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.coachmark.LocalCoachMarkController as LocalTooltipState
import app.coachmark.enableCoachMark
import app.flags.CoachMarkFlags
import app.core2.UiHelpers.Companion.isLetterKey
import app.wizard.WizardStep
import tooltip.HighlightedViewConfig
import tooltip.RoundedShape
import tooltip.TooltipPlacement

/** Steps at ordinals 5..9, 47 and 48 open the tooltip above the anchor; all others open below it. */
private fun WizardStep.tooltipPlacement(): TooltipPlacement =
    when (ordinal) {
        5, 6, 7, 8, 9, 47, 48 -> TooltipPlacement.Top
        else -> TooltipPlacement.Bottom
    }

/**
 * Anchors a coach-mark tooltip to this modifier. Returns the modifier unchanged when
 * coach marks are disabled.
 */
@Composable
fun Modifier.withTooltip(step: WizardStep, isKeyboardOpen: Boolean = true): Modifier {
    val placement = step.tooltipPlacement()
    if (CoachMarkFlags.isDisabled()) return this
    val coachState = LocalTooltipState.current
    val menuState = LocalOnlineMenuState.current
    // A closed keyboard gives radius 0 and no padding. Otherwise ordinals 5..9 get radius 16 with
    // 4 horizontal and 10 vertical padding, and other steps get radius 12 with 4/2 for letter keys
    // or 6 all round; e.g. ordinal 47 that is not a letter key gets 12 and 6.
    val highlightedViewConfig = HighlightedViewConfig(
        shape = RoundedShape(
            radius = if (!isKeyboardOpen) 0.dp
                else when (step.ordinal) {
                    in 5..9 -> 16.dp
                    else -> 12.dp
                },
        ),
        padding = if (!isKeyboardOpen) ZeroPadding
            else when (step.ordinal) {
                in 5..9 -> PaddingValues(
                    horizontal = 4.dp, vertical = 10.dp,
                )
                else -> if (isLetterKey(step)) PaddingValues(horizontal = 4.dp, vertical = 2.dp)
                else PaddingValues(all = 6.dp)
            },
    )
    // menuState is read here, in the caller's composition, and captured by the lambda.
    val content: @Composable () -> Unit = { OnlineMenuStepProvider(menuState, step, placement) }
    return this.enableCoachMark(step, highlightedViewConfig, coachState, TooltipAnimationSpec, placement, content)
}

val ZeroPadding = PaddingValues(0.dp)

val TooltipAnimationSpec: AnimationSpec<Float> = tween()
