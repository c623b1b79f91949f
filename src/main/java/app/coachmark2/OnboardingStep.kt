/*
 * Sizes one onboarding step from the menu row count and the measured tooltip height, then draws
 * the footer with step position and skip, back and next callbacks inside a coach-mark container.
 */
package app.coachmark2

import layout.Sizes as M0_2
import layout.Paddings as c_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import app.wizard.WizardStepItem as WizardPage
import app.coachmark2.CoachMarkFooter as CoachMarkContent

@Composable
fun OnboardingStep(
    step: WizardPage,
    currentStepIndex: Int,
    totalSteps: Int,
    rowCount: Int,
    onSkip: () -> Unit,
    onBack: () -> Unit,
    onNext: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val tooltipHeight = OnlineMenu.measureHeight(currentComposer) + MinHeightDp
    // Example: rowCount 2 gives 2 * OnlineMenu.minHeight + tooltipHeight + 10, which is then
    // passed as one of the padding values below.
    val borderHeight = OnlineMenu.minHeight * rowCount + tooltipHeight + PaddingDp
    CoachMarkContainer(
        M0_2.width(c_2.padding(modifier, 0f, borderHeight, OnlineMenu.padding, 0f, 9), AnimationDurationMs),
    ) {
        CoachMarkContent(step, currentStepIndex, totalSteps, onSkip, onBack, onNext)
    }
}

val PaddingDp = 10f

val AnimationDurationMs = 300f

val MinHeightDp = 48f
