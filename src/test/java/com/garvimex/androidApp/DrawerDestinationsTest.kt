/*
 * Opens the app on a wide screen, reaches the product catalog through the rail's More menu, and
 * checks that both logger models are listed.
 */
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
import org.robolectric.annotation.Config
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.performClick

/** A drawer destination reached from the app's start: the product catalog (the drawer leaves it out; the rail's More lists it). */
@RunWith(RobolectricTestRunner::class)
class DrawerDestinationsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)

    private fun start(): AppActivity {
        return screen.start().get()
    }

    /**
     * SettingsNavigator.instance outlives the test, so the route is put back to Device for the
     * next one.
     */
    @After
    fun reset() = SettingsNavigator.instance.roamTo(SettingsRoute.Device)

    /**
     * A width of 900dp gives the layout with the rail, whose More entry this test clicks.
     */
    @Test
    @Config(qualifiers = "w900dp-h600dp")
    fun theCatalogListsTheLoggerModels() {
        val activity = start()
        screen.click(activity, "More")
        // Restricted to nodes inside a popup, so the click lands on the More menu's entry rather
        // than another node with the same text.
        compose.onNode(hasText("Наши устройства") and hasAnyAncestor(isPopup())).performClick()
        screen.settle()
        val shown = screen.lines(activity)
        assertTrue(shown.toString(), "EClerk-M-T" in shown && "EClerk-M-RHT" in shown)
    }
}
