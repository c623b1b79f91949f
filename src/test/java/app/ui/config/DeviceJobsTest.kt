package app.ui.config

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTextReplacement
import app.device2.LoggerStandIn
import app.device2.SessionRegistry
import app.navigation.SettingsNavigator
import com.garvimex.androidApp.AppActivity
import com.garvimex.androidApp.ScreenText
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

/** The Device tab's jobs from the start, with the USB logger stand-in plugged in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LoggerStandIn::class])
class DeviceJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)
    private var controller: ActivityController<AppActivity>? = null

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
        SessionRegistry.disconnectUsb()
        SessionRegistry.session.connectionState.selection.value = null
    }

    /** Starts on the Device tab and plugs the logger in; answers the started activity. */
    private fun startWithLogger(setUp: (app.device.DeviceRecord) -> Unit = {}): AppActivity {
        LoggerStandIn.reset(setUp)
        SettingsNavigator.instance.roamTo(SettingsRoute.Device)
        val activity = screen.start().also { controller = it }.get()
        LoggerStandIn.plugIn()
        val deadline = System.currentTimeMillis() + 10_000
        while (SessionRegistry.session.currentSession() == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
        return activity
    }

    @Test
    fun explore() {
        val activity = startWithLogger()
        println("INFO " + screen.lines(activity))
        screen.click(activity, "Настройка")
        println("SETUP " + screen.lines(activity))
        screen.click(activity, "Пороги")
        println("HAZARD " + screen.lines(activity))
    }
}
