package app.core2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.rememberComposableLambda
import app.coachmark2.LocalOnlineMenuState
import app.coachmark2.MenuContent
import app.coachmark2.MenuState
import app.coachmark2.OnlineMenu
import app.dispatch.AppUpdateChecker
import app.wizard.TourLocals
import app.wizard.WizardStepItem

/** Holds the app's RuStore update checker, set by EclerkApplication; and the tour host around the root screen. */
object SettingsSectionHost {
    @JvmField
    internal var instance: AppUpdateChecker? = null

    /** The tour's scrim: black at 75% (the coach-mark library's default). */
    private const val SCRIM_ALPHA = 0.75f

    /**
     * The tour host (ScreenContent, SwitchLambda 20): [content] under the coach marks of the tour [menuState] runs,
     * drawn by the first commit's MenuContent. While a step of the online menu shows (its wizard's dialog flag,
     * DialogStep), the step's page opens below the menu's rows (OnlineMenu.onlineMenuItems) in a popup; a step whose
     * mark found no anchor on screen ([MenuState.unplaced]) opens in the middle when it may
     * (UiHelpers.isVisibleInPanel). The host's controller reaches [content] as LocalCoachMarkController.
     */
    @JvmStatic
    @Composable
    fun Content(menuState: MenuState, content: @Composable () -> Unit) {
        val wizard = TourLocals.local.current
        val index = menuState.listState.intValue
        val step = if (menuState.filterEnabled.value as Boolean) menuState.getItems().getOrNull(index) as WizardStepItem? else null
        val menuOpen = step != null && wizard?.dialogVisible?.value == true && step.key in OnlineMenu.onlineMenuItems
        val body = rememberComposableLambda(-1468098963, true, content)
        val unplaced = menuState.unplaced.value
        // The marks' tooltips (Tooltip.kt's withTooltip) read the tour from LocalOnlineMenuState.
        CompositionLocalProvider(LocalOnlineMenuState provides menuState) {
            MenuContent(
                SCRIM_ALPHA, menuState, menuOpen, OnlineMenu.onlineMenuItems, menuOpen, step,
                step != null && unplaced != null && unplaced == step.key, step?.key, body, wizard, index,
            ).invoke(currentComposer, 0)
        }
    }
}
