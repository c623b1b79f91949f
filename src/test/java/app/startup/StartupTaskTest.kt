/*
 * Starts the activity with onboarding marked done and checks the work it posts after its first
 * frame. It checks that the cold-launch counter is bumped. It also checks whether the monitoring
 * service is started, which depends on whether monitoring is enabled in the shared session. Each
 * wait loop alternates short real sleeps, which let background threads progress, with idling the
 * main looper forward so that posted delays expire.
 */
package app.startup

import alert2.AlertSettings
import app.device2.SessionRegistry
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.garvimex.androidApp.AppActivity
import com.garvimex.androidApp.OnlineMonitoringService
import com.garvimex.androidApp.ScreenText
import com.garvimex.androidApp.ServiceCoordinator
import com.russhwolf.settings.Settings
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The post-frame startup (StartupTask kind 2) as the activity posts it after its first frame. */
@RunWith(RobolectricTestRunner::class)
class StartupTaskTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)

    @Test
    fun postFrameStartupCountsTheColdLaunchAndLeavesTheServiceOffWithoutMonitoring() {
        screen.startProviders()
        Settings().putBoolean(ServiceCoordinator.ONBOARDING_COMPLETED, true)
        // A negative stored count counts as 0 before the increment.
        AlertSettings.settings.putInt("mobile.coldLaunch.count", -5)
        val controller = Robolectric.buildActivity(AppActivity::class.java).setup()
        val activity = controller.get()
        assertEquals(1, AlertSettings.settings.getInt("mobile.coldLaunch.count", 0))

        // Past the IO block and both fixed delays (400 ms, 3 s): nothing turned monitoring on, so
        // the monitoring service is not started.
        repeat(20) {
            Thread.sleep(25)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        }
        assertFalse(startedServices(activity).toString(), monitoringService in startedServices(activity))
        controller.pause().stop().destroy()
    }

    @Test
    fun postFrameStartupStartsTheMonitoringServiceWhenMonitoringIsOn() {
        screen.startProviders()
        Settings().putBoolean(ServiceCoordinator.ONBOARDING_COMPLETED, true)
        // Monitoring state lives on the shared SessionRegistry session, so the finally block turns
        // it off again for later tests.
        SessionRegistry.session.monitoringState.setEnabled(true)
        try {
            val controller = Robolectric.buildActivity(AppActivity::class.java).setup()
            val activity = controller.get()
            // 8 rounds of 100 ms advance the looper by only 800 ms, so this test expects the
            // service to be started within that window.
            repeat(8) {
                Thread.sleep(25)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            }
            assertTrue(monitoringService in startedServices(activity))
            controller.pause().stop().destroy()
        } finally {
            SessionRegistry.session.monitoringState.setEnabled(false)
        }
    }

    private val monitoringService = OnlineMonitoringService::class.java.name

    private fun startedServices(activity: AppActivity): List<String?> {
        val app = shadowOf(activity.application)
        // generateSequence stops at the first null, so each call empties the shadow's queue of
        // started-service intents. A second call lists only services started after the first call.
        return generateSequence { app.nextStartedService }.map { it.component?.className }.toList()
    }
}
