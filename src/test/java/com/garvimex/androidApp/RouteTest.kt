/*
 * Launches the app through ScreenText and checks its navigation: the first screen and tab
 * switching, a tab preselected by an intent extra, drawer destinations, the first-run welcome
 * screen and the interface language. Tests read the screen as labelled lines, where "[x]" marks a
 * clickable node and "(selected)" a selected one. They also check SettingsNavigator and Settings
 * directly. The navigator and the stored language outlive each test, so reset destroys the
 * activity, puts the route back to Device and removes the language choice.
 */
package com.garvimex.androidApp

import android.content.Intent
import app.feedback.FeedbackHelper
import app.navigation.SettingsNavigator
import com.russhwolf.settings.Settings
import navigation.SettingsRoute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class RouteTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)

    private var controller: ActivityController<AppActivity>? = null

    /** The app's start: Robolectric boots EclerkApplication (the manifest's) and launches AppActivity. */
    private fun start(intent: Intent = Intent(), firstRun: Boolean = false): AppActivity =
        screen.start(intent, firstRun).also { controller = it }.get()

    @After
    fun reset() {
        controller?.pause()?.stop()?.destroy()
        SettingsNavigator.instance.roamTo(SettingsRoute.Device)
        Settings().remove("ui.language")
    }

    @Test
    fun firstScreenReleasesTheSplashAndATabChangeShowsTheOtherTab() {
        val activity = start()
        val shown = screen.lines(activity)
        assertTrue(shown.toString(), "[Устройство] (selected)" in shown && "[Онлайн]" in shown && "[Menu]" in shown)
        assertTrue(activity.application is EclerkApplication)
        // If FeedbackHelper.enabled were still true, the splash screen would not have been
        // released, as the assertion message says.
        assertFalse("splash still held", FeedbackHelper.enabled)

        screen.click(activity, "Онлайн")

        val after = screen.lines(activity)
        assertTrue(after.toString(), "[Онлайн] (selected)" in after && "[Устройство]" in after)
        assertEquals(SettingsRoute.Online, SettingsNavigator.instance.tab.value)
    }

    @Test
    fun initialTabExtraPreselectsTheTabAndTheDrawerOpensADestination() {
        // The extra is padded and lower-case, and the test still expects it to select the Online
        // tab.
        val activity = start(Intent().putExtra("eclerk.initial_bottom_tab", " online "))
        assertTrue(screen.lines(activity).toString(), "[Онлайн] (selected)" in screen.lines(activity))

        screen.click(activity, "Menu")
        screen.click(activity, "Настройки")

        val shown = screen.lines(activity)
        // No tab is selected while a drawer destination is open; the top bar names it.
        assertTrue(shown.toString(), "Настройки" in shown && shown.none { it.endsWith("(selected)") && it != "[Настройки] (selected)" })
    }

    @Test
    fun firstRunShowsTheWelcomeScreenUntilAnActionLeavesIt() {
        val activity = start(firstRun = true)
        val shown = screen.lines(activity)
        assertTrue(shown.toString(), "Добро пожаловать" in shown && shown.none { it.startsWith("[Устройство]") })

        screen.click(activity, "Открыть архив отчётов")

        val after = screen.lines(activity)
        // Leaving the welcome screen through one of its actions stores the onboarding flag, as the
        // next line checks.
        assertTrue(after.toString(), "[Архив отчётов] (selected)" in after && "Добро пожаловать" !in after)
        assertTrue(Settings().getBoolean(ServiceCoordinator.ONBOARDING_COMPLETED, false))
    }

    @Test
    fun theStoredLanguageChoiceGivesTheFirstScreenItsWords() {
        // Providers come first because Settings() gets its context from them; start calls them
        // again without touching the stored language.
        screen.startProviders()
        Settings().putString("ui.language", "EN")
        val activity = start(firstRun = true)
        val shown = screen.lines(activity)
        assertTrue(shown.toString(), "Welcome" in shown && "Добро пожаловать" !in shown)
    }

    @Test
    fun theLanguagePageSwitchesEveryScreenLiveAndStoresTheChoice() {
        val activity = start()
        assertTrue(screen.lines(activity).toString(), "[Устройство] (selected)" in screen.lines(activity))
        screen.click(activity, "Menu")
        screen.click(activity, "Настройки")
        screen.click(activity, "Общие")
        // The row's label joins its non-blank texts with a space, hence "Язык Русский".
        screen.click(activity, "Язык Русский")

        screen.click(activity, "English")

        assertEquals("EN", Settings().getString("ui.language", ""))
        screen.click(activity, "Back")
        // Back from the language list shows the same row in its new language.
        assertTrue(screen.lines(activity).toString(), "[Language English]" in screen.lines(activity))
        screen.click(activity, "Back")
        val shown = screen.lines(activity)
        // Screens already open switch language without a restart: the General page is now entirely
        // in English.
        assertTrue(shown.toString(), "[General]" in shown && "Interface" in shown && "Интерфейс" !in shown)
        // The tab bar and the top bar follow the language too (AppHelpers.settingsRouteLabel/mainTabLabel).
        assertTrue(shown.toString(), "[Device]" in shown && "[Устройство]" !in shown && "Settings" in shown)
    }
}
