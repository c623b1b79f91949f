package app.ui.datatable

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performScrollToIndex
import app.device2.SessionLoggerShadow
import app.device2.SessionRegistry
import app.navigation.SettingsNavigator
import app.session.SessionSummary
import com.garvimex.androidApp.AppActivity
import com.garvimex.androidApp.ScreenText
import kotlinx.coroutines.runBlocking
import navigation.SettingsRoute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The Data tab from the app's start: the sessions downloaded from the logger as table rows, sorted by a header click. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SessionLoggerShadow::class])
class DataTabTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)
    private var controller: ActivityController<AppActivity>? = null

    @After
    fun reset() {
        controller?.pause()?.stop()?.destroy()
        SessionRegistry.session.close()
        SessionRegistry.session.connectionState.selection.value = null
        SessionRegistry.session.connectionState.watcher = null
        SessionRegistry.session.connectionState.errorState.value = null
        SettingsNavigator.instance.roamTo(SettingsRoute.Device)
    }

    /** Starts the app with the two sessions (120 rows) of a T logger downloaded over USB. */
    private fun startWithSessions(): AppActivity {
        controller = screen.start()
        val activity = controller!!.get()
        // A T logger on USB with two sessions (60 samples of 20 + i % 10 degrees, then 20.5 to 24.5), downloaded.
        SessionLoggerShadow.reset()
        SessionLoggerShadow.attachLogger()
        SessionRegistry.connectUsb(false)
        val manager = SessionRegistry.session
        manager.connectionState.selection.value = SessionLoggerShadow.loggerDevice()
        runBlocking { manager.loadSessions() }
        return activity
    }

    private fun rowNumbers(activity: AppActivity) =
        screen.lines(activity).filter { Regex("^\\[\\d+ ").containsMatchIn(it) }.map { it.drop(1).substringBefore(' ').toInt() }

    @Test
    fun theDownloadedSessionsShowAsRowsAndAHeaderClickSortsThem() {
        val activity = startWithSessions()
        val manager = SessionRegistry.session
        val temperature = (manager.connectionState.watcher as SessionSummary).deviceType.channelInfos()[0].channelName

        screen.click(activity, "Данные")
        // Each row is one clickable line: number, time, session, then the channel values; the first rows on screen.
        fun firstRows() = screen.lines(activity).filter { Regex("^\\[\\d+ ").containsMatchIn(it) }.take(5)
        val rows = firstRows()
        assertEquals(rows.toString(), listOf(1, 2, 3, 4, 5), rows.map { it.drop(1).substringBefore(' ').toInt() })
        assertTrue(rows.toString(), rows[1].endsWith(" 1 21.0]"))

        // A click on the temperature header sorts ascending (ties keep their order), a second click descending.
        screen.click(activity, temperature)
        assertEquals(listOf(1, 11, 21, 31, 41), firstRows().map { it.drop(1).substringBefore(' ').toInt() })
        screen.click(activity, "$temperature \u25B2")
        // The list keeps its first row (by key) in view, now at the end; at the top are the warmest.
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(0)
        val descending = firstRows()
        assertEquals(listOf(10, 20, 30, 40, 50), descending.map { it.drop(1).substringBefore(' ').toInt() })
        assertTrue(descending.toString(), descending.all { it.endsWith(" 29.0]") })
    }
}
