package app.preview

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performSemanticsAction
import app.device2.LoggerStandIn
import app.device2.SessionLogger
import app.device2.SessionRegistry
import app.navigation.SettingsNavigator
import app.session3.TimeRange
import com.garvimex.androidApp.AppActivity
import com.garvimex.androidApp.ScreenText
import kotlinx.coroutines.runBlocking
import navigation.SettingsRoute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The report wizard's sessions step with a logger plugged in: Next loads the chosen catalog session from the logger. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LoggerStandIn::class], qualifiers = "w320dp-h1400dp")
class ReportSessionLoadTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)
    private var controller: ActivityController<AppActivity>? = null

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
        SessionRegistry.disconnectUsb()
        SessionRegistry.session.close()
        SessionRegistry.session.connectionState.selection.value = null
        SettingsNavigator.instance.roamTo(SettingsRoute.Device)
    }

    @Test
    fun nextLoadsTheChosenCatalogSession() {
        controller = screen.start()
        val activity = controller!!.get()
        SessionLogger.reset()
        SessionLogger.attachLogger()
        SessionRegistry.connectUsb(false)
        val manager = SessionRegistry.session
        manager.connectionState.selection.value = SessionLogger.loggerDevice()
        // The session table is known.
        runBlocking { manager.filterHolder.awaitFilter(false, null, TimeRange.Smart) }
        screen.click(activity, "Архив отчётов")
        repeat(100) { if (manager.connectionState.loading.value == true) { Thread.sleep(50); screen.settle() } }
        LoggerStandIn.frames.clear()
        val second = manager.sessionHistory.sessions.value[1]
        screen.click(activity, "Снять выделение")
        compose.onAllNodes(isToggleable() and hasAnySibling(hasText(second.toString())))[1].performSemanticsAction(SemanticsActions.OnClick)
        screen.settle()
        screen.click(activity, "Далее")
        repeat(100) { if (manager.connectionState.watcher?.sessionOrder != listOf(second)) { Thread.sleep(50); screen.settle() } }
        screen.settle()
        // The forced load of the chosen catalog index leaves the session holder with that session alone.
        assertEquals(listOf(second), manager.connectionState.watcher!!.sessionOrder)
    }
}
