package com.garvimex.androidApp

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.navigation.SettingsNavigator
import com.russhwolf.settings.Settings
import navigation.SettingsRoute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Drawer destinations reached from the app's start: the product catalog and the guide. */
@RunWith(RobolectricTestRunner::class)
class DrawerDestinationsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)

    private fun start(): AppActivity {
        screen.startProviders()
        Settings().putBoolean(ServiceCoordinator.ONBOARDING_COMPLETED, true)
        return Robolectric.buildActivity(AppActivity::class.java).setup().get()
    }

    @After
    fun reset() = SettingsNavigator.instance.roamTo(SettingsRoute.Device)

    @Test
    fun theCatalogListsTheLoggerModels() {
        val activity = start()
        screen.click(activity, "Menu")
        screen.click(activity, "Our devices")
        val shown = screen.lines(activity)
        assertTrue(shown.toString(), "EClerk-M-T" in shown && "EClerk-M-RHT" in shown)
    }

    @Test
    fun theGuideStartsASectionTourOnItsTabAndBringsTheWelcomeScreenBack() {
        val activity = start()
        screen.click(activity, "Online")
        screen.click(activity, "Menu")
        screen.click(activity, "Instructions")
        assertTrue(screen.lines(activity).toString(), "Устройство" in screen.lines(activity))

        // The first section is the logger (Device) section.
        screen.click(activity, "Начать обучение")
        assertEquals(SettingsRoute.Device, SettingsNavigator.instance.tab.value)
        assertTrue(screen.lines(activity).toString(), "[Device] (selected)" in screen.lines(activity))

        screen.click(activity, "Menu")
        screen.click(activity, "Instructions")
        screen.click(activity, "Показать обучение")
        assertTrue(screen.lines(activity).toString(), "Добро пожаловать" in screen.lines(activity))
    }
}
