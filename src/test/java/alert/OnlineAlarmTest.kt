/*
 * Runs the whole AppActivity under a Compose rule with the online demo extra and checks the alarm
 * as points arrive: notification 1001, the vibrator and AlertManager.alertFlow. A threshold list
 * for serial 9001001 is stored before the screen opens. Later points are pushed straight into the
 * registered session through SessionLambda, so the test chooses their values and order. reset puts
 * back each setting, navigation route and alert state the test touched, since all of them outlive
 * a single test.
 */
package alert

import alert2.AlertDispatchState
import alert2.AlertManager
import alert2.AlertSettings
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Vibrator
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.device2.SessionLambda
import app.device2.SessionRegistry
import app.navigation.SettingsNavigator
import com.garvimex.androidApp.AppActivity
import com.garvimex.androidApp.ScreenText
import com.russhwolf.settings.Settings
import navigation.SettingsRoute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** Threshold alarms from the start: the online demo's points cross a stored limit and raise the alarm; points in range clear it; on another tab new points still raise it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class OnlineAlarmTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)

    /**
     * Kept so that reset can take the activity down; it stays null if the test never started it.
     */
    private var controller: ActivityController<AppActivity>? = null

    @After
    fun reset() {
        // Walks the activity through pause, stop and destroy so it does not linger into the next
        // test.
        controller?.newIntent(Intent())?.pause()?.stop()?.destroy()
        // The navigator is a single shared instance, so it is sent back to the Device route for
        // the next test.
        SettingsNavigator.instance.roamTo(SettingsRoute.Device)
        Settings().remove("online.thresholds.9001001")
        AlertManager.state = AlertDispatchState()
        AlertSettings.setCachedBoolean("mobile.alert.sound", true)
    }

    @Test
    fun demoPointsAboveTheStoredLimitPostTheAlarmAndLivePointsInRangeClearIt() {
        screen.startProviders()
        // The first channel is enabled with upper limit "25" and no lower limit; the second
        // channel is disabled. Demo points above 25 give the "> 25.0 °C" text.
        Settings().putString(
            "online.thresholds.9001001",
            """[{"enabled":true,"lower":"","upper":"25"},{"enabled":false,"lower":"","upper":""}]""",
        )
        AlertSettings.settings.putInt("mobile.alert.delaySec", 0)
        AlertSettings.setCachedBoolean("mobile.alert.sound", false)
        // Vibration is on so the Vibrator shadow can be checked; periodic repeats are off.
        AlertSettings.setCachedBoolean("mobile.alert.vibration", true)
        AlertSettings.setCachedBoolean("mobile.alert.periodic", false)
        AlertManager.state = AlertDispatchState()
        // As in a new process: the alarm check holds no logger's thresholds until the online screen loads them.
        alert2.ViolationChecker.revision = 0
        // The extra makes the activity feed the online demo's points.
        controller = screen.start(Intent().putExtra("eclerk.benchmark.online_demo", true))
        val activity = controller!!.get()
        screen.click(activity, "Онлайн")
        screen.lines(activity)

        val context = activity.applicationContext
        val alarm = shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(1001)
        val text = shadowOf(alarm).contentText.toString()
        assertEquals("Тревога", shadowOf(alarm).contentTitle)
        assertTrue(text, text.contains("SN 9001001") && text.contains("> 25.0 °C"))
        assertTrue(shadowOf(context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).isVibrating)
        assertTrue(AlertManager.alertFlow.value is AlarmState)

        // Live points back within the limit for more than 2.5 s take the alarm down.
        val append = SessionLambda(SessionRegistry.session, 0)
        // 22.0 is under the first channel's limit of 25, and the second channel's 50.0 is ignored
        // because that channel is disabled.
        append(doubleArrayOf(22.0, 50.0), 41L)
        screen.lines(activity)
        // 2600 ms is longer than the 2.5 s that in-range points must last, so the next in-range
        // point clears the alarm.
        Thread.sleep(2600)
        append(doubleArrayOf(22.1, 50.0), 42L)
        screen.lines(activity)
        assertNull(shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(1001))
        assertNull(AlertManager.alertFlow.value)

        // With another tab shown, the root's feed (AlertHelper.OnlineAlertEffect) still raises the alarm.
        screen.click(activity, "Устройство")
        // 27.0 is above the first channel's limit of 25.
        append(doubleArrayOf(27.0, 50.0), 43L)
        screen.lines(activity)
        assertTrue(AlertManager.alertFlow.value is AlarmState)
        assertEquals("Тревога", shadowOf(shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(1001)).contentTitle)
    }
}
