/*
 * Checks the online monitoring foreground service's notification buttons against the shared
 * session's state. The activity is set up, and the shared monitoring facade is reset and started
 * before the service is created, so its first notification offers Pause and Finalize. Each button
 * is then pressed by delivering the intent its PendingIntent holds as the service's next start
 * command. The main looper is idled after each step so the service and its notification watcher
 * act before the assertions.
 */
package com.garvimex.androidApp

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.device2.MonitoringState
import app.device2.SessionRegistry
import com.russhwolf.settings.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnlineMonitoringServiceTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Reads the action of the Intent behind each button's PendingIntent through Robolectric's
     * shadow; a notification without actions gives an empty list.
     */
    private fun actionsOf(notification: Notification): List<String?> =
        notification.actions.orEmpty().map { shadowOf(it.actionIntent).savedIntent.action }

    @Test
    fun notificationButtonsPauseResumeAndFinalizeTheMonitoring() {
        ScreenText(compose).startProviders()
        // With onboarding marked done, the activity opens without the welcome screen.
        Settings().putBoolean("mobile.onboarding.completed", true)
        val activity = Robolectric.buildActivity(AppActivity::class.java).setup().get()
        val monitoring = SessionRegistry.session.onlineFacade
        monitoring.reset()
        monitoring.start()

        val controller = Robolectric.buildService(OnlineMonitoringService::class.java).create().startCommand(0, 1)
        val service = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        val running = shadowOf(service).lastForegroundNotification
        val pause = "com.garvimex.androidApp.PAUSE_ONLINE_MONITORING"
        val finalize = "com.garvimex.androidApp.FINALIZE_ONLINE_MONITORING"
        assertEquals(listOf(pause, finalize), actionsOf(running))

        // The Pause button's intent reaches the service, which pauses the session; the watcher
        // then shows Resume and Finalize.
        controller.withIntent(shadowOf(running.actions[0].actionIntent).savedIntent).startCommand(0, 2)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MonitoringState.Paused, monitoring.frameMetrics.stateFlowView.value)
        val manager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Once paused, the notification is read back from the notification manager rather than
        // taken as the last foreground one.
        val paused = shadowOf(manager).getNotification(4102)
        val resume = "com.garvimex.androidApp.RESUME_ONLINE_MONITORING"
        assertEquals(listOf(resume, finalize), actionsOf(paused))

        controller.withIntent(shadowOf(paused.actions[0].actionIntent).savedIntent).startCommand(0, 3)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MonitoringState.Running, monitoring.frameMetrics.stateFlowView.value)

        // Finalize saves the session, and the watcher stops the service.
        controller.withIntent(shadowOf(paused.actions[1].actionIntent).savedIntent).startCommand(0, 4)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MonitoringState.Saved, monitoring.frameMetrics.stateFlowView.value)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
