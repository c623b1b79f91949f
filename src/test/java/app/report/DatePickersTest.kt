/*
 * Shows DatePickers.DatePicker and TimePicker inside a started AppActivity, clicks their visible
 * texts and checks what reaches the confirm callback. start() readies the providers, sets the UI
 * language to English and keeps the activity controller; reset() then takes the activity through
 * pause, stop and destroy and drops the language setting. Each test expects exactly one value in
 * picked.
 */
package app.report

import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.garvimex.androidApp.AppActivity
import com.garvimex.androidApp.ScreenText
import com.russhwolf.settings.Settings
import java.time.LocalDate
import java.time.LocalTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/**
 * The date and time pickers (the Device tab's start/stop fields and the report wizard's period use
 * them; neither host is in the build yet): the started app's activity shows them.
 */
@RunWith(RobolectricTestRunner::class)
class DatePickersTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val screen = ScreenText(compose)
    /**
     * This stays null until start() runs, so reset() does nothing for a test that never started
     * the activity.
     */
    private var controller: ActivityController<AppActivity>? = null
    /**
     * Collects every confirmed value, dates and times alike.
     */
    private val picked = ArrayList<Any>()

    private fun start(): AppActivity {
        screen.startProviders()
        // English gives the month titles and the "Pick a time" heading that the tests look for.
        Settings().putString("ui.language", "EN")
        return screen.start().also { controller = it }.get()
    }

    @After
    fun reset() {
        controller?.pause()?.stop()?.destroy()
        Settings().remove("ui.language")
    }

    private fun click(text: String) {
        compose.onNodeWithText(text).performClick()
        // Settling after every click lets recomposition finish before the next lookup.
        screen.settle()
    }

    /**
     * setContent replaces the app's screen and leaves only the picker; the first callback is
     * ignored and the second records the pick.
     */
    private fun showDate(selected: LocalDate, min: LocalDate?, max: LocalDate?) = start().setContent {
        DatePickers.DatePicker(selected, min, max, false, {}, { picked += it })
    }

    private fun showTime(selected: LocalTime, min: LocalTime?, max: LocalTime?) = start().setContent {
        DatePickers.TimePicker(selected, min, max, false, {}, { picked += it })
    }

    @Test
    fun pickingADayInThePreviousMonthAcrossTheYearGivesThatDate() {
        showDate(LocalDate.of(2026, 1, 15), LocalDate.of(2025, 12, 10), LocalDate.of(2026, 4, 20))
        compose.onNodeWithText("January 2026").assertExists()
        // Paging back here crosses the year boundary.
        click("<")
        compose.onNodeWithText("December 2025").assertExists()
        // Clicking a day only selects it; the value is sent when "ОК" is pressed.
        click("20")
        click("ОК")
        assertEquals(listOf(LocalDate.of(2025, 12, 20)), picked)
    }

    @Test
    fun daysAndMonthsOutsideTheBoundsCannotBePicked() {
        showDate(LocalDate.of(2026, 2, 12), LocalDate.of(2026, 2, 10), LocalDate.of(2026, 4, 20))
        // February holds the lower bound: no step back, and the 9th is not a pick.
        click("<")
        compose.onNodeWithText("February 2026").assertExists()
        // The 9th is below the minimum, so the earlier selection stays.
        click("9")
        click("ОК")
        assertEquals(listOf(LocalDate.of(2026, 2, 12)), picked)
    }

    @Test
    fun aStartPastTheUpperBoundOpensOnItAndPagingStopsThere() {
        // The opening selection lies after the maximum.
        showDate(LocalDate.of(2027, 5, 1), null, LocalDate.of(2026, 12, 20))
        compose.onNodeWithText("December 2026").assertExists()
        // The maximum's month is the last page.
        click(">")
        compose.onNodeWithText("December 2026").assertExists()
        click("ОК")
        // The opening selection is clamped to the maximum day.
        assertEquals(listOf(LocalDate.of(2026, 12, 20)), picked)
    }

    @Test
    fun pickingHourMinuteAndSecondGivesThatTime() {
        showTime(LocalTime.of(10, 15, 30), LocalTime.of(9, 0), LocalTime.of(18, 0))
        compose.onNodeWithText("Pick a time").assertExists()
        // The clicks set hour, minute and second in turn.
        click("11")
        click("16")
        click("31")
        click("Done")
        assertEquals(listOf(LocalTime.of(11, 16, 31)), picked)
    }

    @Test
    fun aTimePastTheUpperBoundIsClampedToIt() {
        showTime(LocalTime.of(17, 59, 0), LocalTime.of(9, 0), LocalTime.of(18, 0))
        // 18:59:00 is past 18:00.
        click("18")
        click("Done")
        assertEquals(listOf(LocalTime.of(18, 0)), picked)
    }
}
