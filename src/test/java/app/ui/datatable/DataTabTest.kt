package app.ui.datatable

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.datetime.DateTimeUtils
import app.device.DeviceType
import app.device2.SessionRegistry
import app.navigation.SettingsNavigator
import app.session.SessionInfo
import app.session.SessionSummary
import com.garvimex.androidApp.ScreenText
import java.time.Instant
import navigation.SettingsRoute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Data tab from the app's start: the rows of the manager's session summary, sorted by a header click. */
@RunWith(RobolectricTestRunner::class)
class DataTabTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)

    @After
    fun reset() {
        SessionRegistry.session.connectionState.errorState.value = null
        SettingsNavigator.instance.roamTo(SettingsRoute.Device)
    }

    @Test
    fun theDataTabShowsTheSessionRowsAndAHeaderClickSortsThem() {
        val activity = screen.start().get()
        // A downloaded session (T, RH) of three samples an hour apart, as the manager holds it after a download.
        val start = 1_700_000_000L
        val times = LongArray(3) { (start + it * 3_600L) * 1000L }
        val info = SessionInfo(0L, 11L, 0L, DeviceType.ECLERK_M_RHT, 3600, times)
        SessionRegistry.session.connectionState.errorState.value =
            SessionSummary(DeviceType.ECLERK_M_RHT, listOf(info), mapOf(info to listOf(doubleArrayOf(21.5, 19.0, 23.0), doubleArrayOf(40.0, 45.0, 50.0))), emptyMap())
        screen.click(activity, "Data")

        val timeTexts = times.map { DateTimeUtils.formatInstant(Instant.ofEpochMilli(it), true) }
        // Each row is one clickable line: number, time, session, then the channel values.
        fun shownOrder(): List<Int> {
            val rows = screen.lines(activity).filter { line -> timeTexts.any { it in line } }
            return rows.map { row -> timeTexts.indexOfFirst { it in row } }
        }
        assertEquals(listOf(0, 1, 2), shownOrder())
        assertTrue(screen.lines(activity).toString(), "[2 ${timeTexts[1]} 1 19.0 45.0]" in screen.lines(activity))

        // The temperature column's header: a first click sorts ascending, a second descending.
        val temperature = DeviceType.ECLERK_M_RHT.channelInfos()[0].channelName
        screen.click(activity, temperature)
        assertEquals(listOf(1, 0, 2), shownOrder())
        assertTrue(screen.lines(activity).toString(), "[$temperature \u25B2]" in screen.lines(activity))
        screen.click(activity, "$temperature \u25B2")
        assertEquals(listOf(2, 0, 1), shownOrder())
    }
}
