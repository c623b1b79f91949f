/*
 * Opens the instruction screen from the drawer with onboarding marked done. It checks that the
 * first section card switches the settings navigator to the Device tab with no sub-page open. It
 * also checks that the tour entry clears the onboarding-completed flag. Navigation starts on the
 * Online tab, so the switch to Device can be seen. The reset puts the navigator back on Device and
 * stops any demo left running.
 */
package app.tour

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.chart2.StringKey
import app.chart2.StringResources
import app.navigation.SettingsNavigator
import com.garvimex.androidApp.AppActivity
import com.garvimex.androidApp.ScreenText
import com.garvimex.androidApp.ServiceCoordinator
import com.russhwolf.settings.Settings
import navigation.MainTab
import navigation.SettingsRoute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The instruction screen (drawer "Instructions"): a section card starts that section, "show the tour" restarts the onboarding. */
@RunWith(RobolectricTestRunner::class)
class InstructionScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)

    @After
    fun reset() {
        // SettingsNavigator.instance outlives the activity, so the tab is restored for the tests
        // that follow.
        SettingsNavigator.instance.roamTo(SettingsRoute.Device)
        // "Show the tour" started the online demo (no logger): it ends here, as OnboardingTourTest ends it.
        if (Settings().getBoolean("online_demo_active", false)) demo.tour.DemoTourSetup.stopDemo(app.device2.SessionRegistry.session)
    }

    @Test
    fun aSectionCardOpensItsTabAndShowTheTourBringsTheOnboardingBack() {
        screen.startProviders()
        Settings().putBoolean(ServiceCoordinator.ONBOARDING_COMPLETED, true)
        SettingsNavigator.instance.roamTo(SettingsRoute.Online)
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        // The labels are read from StringResources rather than written out, so they follow the
        // current strings.
        val startTour = StringResources.get(StringKey.INSTR_TOUR_START)
        val showTour = StringResources.get(StringKey.SETTINGS_SHOW_ONBOARDING)

        screen.click(activity, "Menu")
        screen.click(activity, "Инструкция")
        val shown = screen.lines(activity)
        assertTrue(shown.toString(), "[$showTour]" in shown && "[$startTour]" in shown)

        // The first section card is the device's.
        screen.click(activity, startTour)
        // A null destination means the card opened the tab itself and no page inside it.
        assertNull(SettingsNavigator.instance.destination.value)
        assertEquals(SettingsRoute.Device, SettingsNavigator.instance.tab.value)

        screen.click(activity, "Menu")
        screen.click(activity, "Инструкция")
        screen.click(activity, showTour)
        // The default here is true, so the assertion passes only if false was stored explicitly.
        assertFalse(Settings().getBoolean(ServiceCoordinator.ONBOARDING_COMPLETED, true))
    }
}
