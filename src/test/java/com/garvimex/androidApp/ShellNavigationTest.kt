package com.garvimex.androidApp

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.navigation.SettingsNavigator
import app.ui.datatable.Destination
import app.ui.datatable.pendingDataWorkView
import navigation.MainTab
import navigation.SettingsRoute
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.performClick
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The first commit's tab and destination choices (SettingsActionHandler kinds 1 and 2) as the start runs them. */
@RunWith(RobolectricTestRunner::class)
class ShellNavigationTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)

    @After
    fun reset() {
        SettingsNavigator.instance.roamTo(SettingsRoute.Device)
        pendingDataWorkView = null
    }

    @Test
    fun theChartTabOpensTheDataTabWithTheChartViewQueued() {
        val activity = screen.start().get()
        screen.click(activity, "График")

        assertEquals(SettingsRoute.Data, SettingsNavigator.instance.tab.value)
        // The Data tab's screen took the queued view: its chart view (the switcher alone while ChartScreenKt is out).
        assertEquals(null, pendingDataWorkView)
        val lines = screen.lines(activity)
        assertTrue(lines.toString(), "[Данные] (selected)" in lines && "[График]" in lines && "[Анализ]" !in lines)
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    fun aDrawerChoiceStoresTheDestinationAndClosesTheDrawer() {
        val activity = screen.start().get()
        screen.click(activity, "Menu")
        // The first commit's drawer (DrawerContent): the tabs, then the destinations it offers.
        val drawer = screen.lines(activity)
        assertTrue(drawer.toString(), "[Закрыть]" in drawer && "[Файлы ECL]" in drawer && "[Наши устройства]" !in drawer)

        screen.click(activity, "Файлы ECL")

        assertEquals(MainTab.EclFiles, SettingsNavigator.instance.destination.value)
        val shown = screen.lines(activity)
        // The ECL library screen is shown, the drawer closed.
        assertTrue(shown.toString(), "[Импортировать файл]" in shown && shown.none { it.startsWith("[Файлы ECL]") || it == "[Закрыть]" } && "[Menu]" in shown)
    }

    /** A wide window has the first commit's rail: its tabs, and More listing the drawer destinations. */
    @Test
    @Config(qualifiers = "w900dp-h600dp")
    fun theRailsMoreMenuOpensADestination() {
        val activity = screen.start().get()
        screen.click(activity, "Онлайн")
        assertEquals(SettingsRoute.Online, SettingsNavigator.instance.tab.value)
        screen.click(activity, "More")
        // The More menu is a popup of its own (a window ScreenText does not read).
        compose.onNode(hasText("Журнал событий") and hasAnyAncestor(isPopup())).performClick()

        assertEquals(MainTab.Audit, SettingsNavigator.instance.destination.value)
        val shown = screen.lines(activity)
        assertTrue(shown.toString(), "[More] (selected)" in shown && "[Онлайн]" in shown && "[Журнал событий]" !in shown)
    }
}
