package demo.tour

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.device.DeviceStatus
import app.device2.MonitoringState
import app.device2.SessionRegistry
import com.garvimex.androidApp.AppActivity
import com.garvimex.androidApp.ScreenText
import com.garvimex.androidApp.ServiceCoordinator
import com.russhwolf.settings.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The online demo from the start: AppActivity's demo intent puts a demo logger on the session; a plain intent ends it. */
@RunWith(RobolectricTestRunner::class)
class OnlineDemoTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /** Settings() outlives the test application: leave no keys for the next test (the first-run screen reads one). */
    @After
    fun clearSettings() = Settings().clear()

    @Test
    fun demoIntentShowsTheDemoLoggerAndAPlainIntentEndsTheDemo() {
        ScreenText(compose).startProviders()
        Settings().putBoolean(ServiceCoordinator.ONBOARDING_COMPLETED, true)
        val demo = Intent().putExtra("eclerk.benchmark.online_demo", true)
        val controller = Robolectric.buildActivity(AppActivity::class.java, demo).setup()
        val session = SessionRegistry.session

        val device = session.preferState.getItems()
        assertEquals(9001001, device.serialNumber)
        assertEquals(DeviceStatus.ON, device.status)
        assertTrue(session.preferState.isEnabled())
        assertEquals(40, session.monitoringState.samples.size)
        assertEquals(MonitoringState.Running, session.monitoringState.stateFlowView.value)
        // The overview layout: one KPI per channel (temperature, humidity), a combined chart, a table.
        val layout = Settings().getString("online.layout.9001001", "")
        assertEquals(2, Regex("KpiChannel").findAll(layout).count())
        assertTrue(layout, "ChartCombined" in layout && "Table" in layout && "overview" in layout)
        assertTrue(Settings().getBoolean("online_demo_active", false))

        controller.newIntent(Intent())

        assertNull(session.preferState.items.value)
        assertFalse(session.preferState.isEnabled())
        assertEquals(MonitoringState.Idle, session.monitoringState.stateFlowView.value)
        assertFalse(Settings().getBoolean("online_demo_active", false))
        controller.pause().stop().destroy()
    }
}
