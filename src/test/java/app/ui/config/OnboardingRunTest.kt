/*
 * Drives the onboarding tour's step loop through a test coroutine scope and checks its effects on
 * shared state. A menu state, a report wizard state and a coach-mark controller are shared fields,
 * together with a list of the routes the tour asks for and a count of end calls. Each test
 * launches runOnboarding, then feeds menu actions one at a time and lets the scheduler run to idle
 * after each. Assertions then read the menu's index and items, the wizard's view, dialog and busy
 * flags, and the recorded routes and end count.
 */
package app.ui.config

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import app.coachmark2.MenuAction
import app.coachmark2.MenuState
import app.core2.AppHelpers
import app.overlay.OverlayAction
import app.overlay2.CoachMarkController
import app.ui.datatable.Destination
import app.wizard.ChartStep
import app.wizard.DialogStep
import app.wizard.ReportWizardState
import app.wizard.SelectDataWorkView
import app.wizard.WizardStep
import app.wizard.WizardStepItem
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runTest
import navigation.SettingsRoute
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The tour's step rules (OnboardingCoroutine.runOnboarding): moving, ending and what a step prepares. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class OnboardingRunTest {
    /**
     * The route list and end counter are fed by the callbacks passed in run; they are the only
     * record of navigation and of the tour's end.
     */
    private val menu = MenuState()
    private val wizard = ReportWizardState()
    private val controller = CoachMarkController({ OverlayAction.Fade }, Density(1f), LayoutDirection.Ltr)
    private val routes = ArrayList<SettingsRoute>()
    private var ended = 0

    /**
     * Only the key, route and step kind vary between tests; the key's name is reused as the item's
     * text and the remaining arguments are fixed.
     */
    private fun step(key: WizardStep, route: SettingsRoute?, type: app.event.WizardStep?) =
        WizardStepItem(key, key.name, "", type, route, false)

    /**
     * Launched rather than called, so the tour suspends in the background while the test sends
     * actions. The last two callbacks count ends and record every route the tour navigates to.
     */
    private fun TestScope.run(items: List<WizardStepItem>, firstRun: Boolean = true) = launch {
        OnboardingCoroutine().runOnboarding(firstRun, items, menu, wizard, controller, {}, { ended++ }, { routes += it })
    }

    /**
     * Idling first lets the tour reach its wait for the next action; idling after applies the
     * tour's reaction before any assertion runs.
     */
    private fun TestScope.send(action: MenuAction) {
        advanceUntilIdle()
        menu.events.trySend(action)
        advanceUntilIdle()
    }

    @Test
    fun previousOnTheFirstStepShowsItAgainAndNextOnTheLastEndsTheTour() = runTest {
        run(listOf(step(WizardStep.DrawerMenu, SettingsRoute.Device, null), step(WizardStep.BottomTabData, SettingsRoute.Data, null)))
        // On the first step, Previous shows that step again, so its route is recorded a second
        // time.
        send(MenuAction.Previous)
        send(MenuAction.Next)
        assertEquals(1, menu.listState.intValue)
        assertEquals(0, ended)
        send(MenuAction.Next)
        // Device is recorded twice (the start and the Previous) and Data once.
        assertEquals(listOf(SettingsRoute.Device, SettingsRoute.Device, SettingsRoute.Data), routes)
        assertEquals(1, ended)
        // Ending the tour empties the menu's items and switches its filter off.
        assertTrue(menu.getItems().isEmpty())
        assertFalse(menu.filterEnabled.value as Boolean)
    }

    @Test
    fun skipEndsTheTourAtOnceAndALaterRunShowsNothing() = runTest {
        // All three items share the Online route, so a single Online entry shows that only the
        // first step was shown before Skip.
        run(AppHelpers.run { listOf(WizardStep.Intro, WizardStep.TopBar, WizardStep.Finish).map { createTourItem(it, "", "", SettingsRoute.Online, null, 112) } })
        send(MenuAction.Skip)
        assertEquals(listOf(SettingsRoute.Online), routes)
        assertEquals(1, ended)
        assertEquals(0, menu.listState.intValue)

        // Not a first run: no step is shown, and the end callbacks are not called either.
        run(listOf(step(WizardStep.Intro, SettingsRoute.Device, null)), firstRun = false)
        // No action is sent here, so the launched run must be idled explicitly before the checks.
        advanceUntilIdle()
        assertEquals(listOf(SettingsRoute.Online), routes)
        assertEquals(1, ended)
    }

    @Test
    fun eachStepKindPreparesItsScreenAndLeavingTheSectionClearsIt() = runTest {
        run(
            listOf(
                step(WizardStep.DataSearch, null, SelectDataWorkView(Destination.Table)),
                step(WizardStep.OnlineMenuFilter, null, DialogStep),
                step(WizardStep.ChartMenuThresholds, null, ChartStep),
            ),
        )
        // The first step prepares its screen as soon as it is shown, before any action.
        advanceUntilIdle()
        assertEquals(Destination.Table, wizard.selectedView.value)
        assertFalse(wizard.dialogVisible.value as Boolean)
        send(MenuAction.Next)
        // The online menu's entries open the menu (a dialog) and clear the data view.
        assertTrue(wizard.dialogVisible.value as Boolean)
        assertEquals(null, wizard.selectedView.value)
        send(MenuAction.Next)
        // The chart menu's entries show the chart view with the menu busy, the dialog closed.
        assertEquals(Destination.Chart, wizard.selectedView.value)
        assertTrue(wizard.busy.value as Boolean)
        assertFalse(wizard.dialogVisible.value as Boolean)
        send(MenuAction.Next)
        // Going past the last step clears the selected view and ends the tour once.
        assertEquals(null, wizard.selectedView.value)
        assertEquals(1, ended)
    }
}
