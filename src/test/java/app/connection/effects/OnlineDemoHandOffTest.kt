package app.connection.effects

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.device.DeviceStatus
import app.device2.LoggerStandIn
import app.device2.MonitoringState
import app.device2.SessionRegistry
import com.garvimex.androidApp.ScreenText
import com.russhwolf.settings.Settings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** OnlineDemoEffect from the start: a logger read while the online demo runs ends the demo and is monitored. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LoggerStandIn::class])
class OnlineDemoHandOffTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)

    @After
    fun close() {
        ScreenText.unplug()
        Settings().clear()
    }

    @Test
    fun aLoggerPluggedInDuringTheOnlineDemoTakesOverFromTheDemo() {
        LoggerStandIn.reset()
        LoggerStandIn.status = DeviceStatus.ON
        val activity = screen.start(Intent().putExtra("eclerk.benchmark.online_demo", true)).get()
        val manager = SessionRegistry.session
        assertTrue(Settings().getBoolean("online_demo_active", false))
        // Before the plug-in, the preference state holds the demo's item.
        assertEquals(9001001, manager.preferState.getItems().serialNumber)

        LoggerStandIn.plugIn()
        // The hand-off happens off the test thread. The loop sleeps, settles the UI and checks
        // again for up to ten seconds. If time runs out, the assertions below fail.
        val deadline = System.currentTimeMillis() + 10_000
        while (Settings().getBoolean("online_demo_active", false) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            screen.settle()
        }

        assertFalse(Settings().getBoolean("online_demo_active", false))
        assertFalse(manager.preferState.isEnabled())
        assertEquals(0x1234, manager.onlineFacade.device.value?.serialNumber)
        assertEquals(MonitoringState.Running, manager.monitoringState.stateFlowView.value)
        screen.click(activity, "Онлайн")
        // The online screen records the logger's reading (the stand-in's 21.5 °C), no longer the demo's.
        val shown = screen.lines(activity)
        assertTrue(shown.toString(), "21.5" in shown && shown.any { it.startsWith("Идёт запись") })
    }
}
