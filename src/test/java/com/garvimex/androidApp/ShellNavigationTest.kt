package com.garvimex.androidApp

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.navigation.SettingsNavigator
import app.ui.datatable.Destination
import app.ui.datatable.pendingDataWorkView
import navigation.SettingsRoute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The first commit's tab choice (SettingsActionHandler kind 1) as the start's tabs run it. */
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
        screen.click(activity, "Chart")

        assertEquals(SettingsRoute.Data, SettingsNavigator.instance.tab.value)
        assertEquals(Destination.Chart, pendingDataWorkView)
        assertTrue(screen.lines(activity).toString(), "[Data] (selected)" in screen.lines(activity))
    }
}
