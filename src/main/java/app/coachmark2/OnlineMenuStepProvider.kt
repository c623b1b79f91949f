package app.coachmark2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import app.wizard.ChartStep
import app.wizard.WizardStep
import app.wizard.WizardStepItem
import tooltip.TooltipPlacement

/** The running tour's menu state (its steps, the shown index and the footer's events); null outside a tour host. */
val LocalOnlineMenuState = compositionLocalOf<MenuState?> { null }

/**
 * The tooltip of the coach mark [key]: while the tour in [state] shows a step with that key, the
 * step's texts and its Skip/Back/Next footer (NavigationAction kinds 0, 1, 2), else nothing.
 */
@Composable
fun OnlineMenuStepProvider(state: MenuState?, key: WizardStep, placement: TooltipPlacement) {
    if (state == null) return
    val items = state.getItems().filterIsInstance<WizardStepItem>()
    val index = state.listState.intValue
    // A step inside the online menu (OnlineMenu.onlineMenuItems) shows below the menu's rows (the tour host, MenuContent).
    // A step inside the chart menu (ChartStep) shows at the chart's overflow button, which the tour waits for.
    val item = items.getOrNull(index)?.takeIf { it.key == key || key == WizardStep.ChartOverflowButton && it.type == ChartStep } ?: return
    CoachMarkOverlay(
        coachMarkKey = key,
        step = item,
        index = index,
        count = items.size,
        placement = placement,
        onSkip = { NavigationAction(state, 0).invoke() },
        onBack = { NavigationAction(state, 1).invoke() },
        onNext = { NavigationAction(state, 2).invoke() },
    )
}
