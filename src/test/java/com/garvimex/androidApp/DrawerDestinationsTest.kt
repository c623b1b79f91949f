package com.garvimex.androidApp

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.navigation.SettingsNavigator
import navigation.SettingsRoute
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A drawer destination reached from the app's start: the product catalog. */
@RunWith(RobolectricTestRunner::class)
class DrawerDestinationsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)

    private fun start(): AppActivity {
        return screen.start().get()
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
}
