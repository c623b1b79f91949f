/*
 * Runs the whole app under Robolectric with a logger on USB whose answers come from the
 * LoggerStandIn shadow, then checks what the Online tab does with them: shown values, recording
 * and pause, alarms, history export and limit editing. Each test starts the providers and activity
 * through ScreenText and connects the logger with connectAndOpenOnline. It then changes
 * LoggerStandIn's measurement and stamp, and polls the rendered text with linesWhen until the new
 * value shows. The session, selection, navigation, stored thresholds, alert state and
 * LoggerStandIn live for the whole process, so close puts each back after every test.
 */
package app.channels.preview

import alert2.AlertDispatchState
import alert2.AlertManager
import alert2.AlertSettings
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.os.Vibrator
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextReplacement
import app.report2.FileRegistry
import androidx.compose.ui.test.performClick
import app.wizard.WizardStep
import org.junit.Assert.assertNull
import android.hardware.usb.UsbManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.device.ConfigKind
import app.device.Device
import app.device.DeviceHeader
import app.device.DeviceRecord
import app.device.DeviceStatus
import app.device2.LoggerStandIn
import app.device2.SessionRegistry
import app.device2.loggerUsbDevice
import app.navigation.SettingsNavigator
import com.garvimex.androidApp.AppActivity
import com.garvimex.androidApp.OnlineMonitoringService
import org.robolectric.Robolectric
import org.robolectric.android.controller.ServiceController
import com.garvimex.androidApp.ScreenText
import com.russhwolf.settings.Settings
import navigation.SettingsRoute
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import sensor.decode.SensorDecoderFactory

/** The Online tab from the start with a logger on USB: its current measurements are the live points. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp", shadows = [LoggerStandIn::class])
class OnlineLoggerTest {
    /**
     * An empty rule starts no activity of its own; screen.start launches AppActivity, and the rule
     * works on that activity's compose content.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)
    /**
     * Kept so that close can tear the activity down; it stays null if a test fails before the
     * activity starts.
     */
    private var controller: ActivityController<AppActivity>? = null
    /**
     * Created by the first notification press and reused after that, so every press reaches the
     * same service instance.
     */
    private var service: ServiceController<OnlineMonitoringService>? = null

    @After
    fun close() {
        // The activity goes down before the shared session is closed below, so no screen is still
        // observing the session while it is reset.
        controller?.pause()?.stop()?.destroy()
        service?.destroy()
        ScreenText.unplug()
        // These three lines remove the device, the points and the selection from the shared
        // session, so the next test starts from no connection.
        SessionRegistry.session.close()
        SessionRegistry.session.connectionState.selection.value = null
        SessionRegistry.session.onlineFacade.reset()
        SettingsNavigator.instance.roamTo(SettingsRoute.Device)
        // This is the thresholds key of the device built in connectAndOpenOnline; the tests store
        // limits under it.
        Settings().remove("online.thresholds.1234")
        AlertManager.state = AlertDispatchState()
        // The alert test turns sound off. This line turns it back on for later tests.
        AlertSettings.setCachedBoolean("mobile.alert.sound", true)
        // This puts LoggerStandIn's status, measurement and stamp back to their starting values.
        LoggerStandIn.reset()
    }

    /**
     * This polls up to 100 times with 20 ms sleeps, about 2 s in all. The return inside repeat is
     * non-local, because repeat is inline, so it leaves linesWhen as soon as the text appears. On
     * a timeout the latest lines are still returned, so the caller's assertion fails and shows
     * what was actually rendered.
     */
    private fun linesWhen(activity: AppActivity, expected: String): List<String> {
        repeat(100) { screen.lines(activity).let { if (expected in it.toString()) return it }; Thread.sleep(20) }
        return screen.lines(activity)
    }

    /** Presses the service notification's button [index] (Pause or Resume, then Finalize): its intent goes to the service. */
    private fun pressNotificationButton(activity: AppActivity, index: Int) {
        // The first press creates and starts the service with start id 1, so that it posts its
        // notification.
        val service = service ?: Robolectric.buildService(OnlineMonitoringService::class.java).create().startCommand(0, 1).also { service = it }
        // This reads the service's notification, id 4102, from the shadow NotificationManager.
        val notification = shadowOf(activity.getSystemService(NotificationManager::class.java)).getNotification(4102)
        // The action's PendingIntent is not fired. Instead, the intent saved in it is delivered to
        // the service as a new start command.
        service.withIntent(shadowOf(notification.actions[index].actionIntent).savedIntent).startCommand(0, 2)
        // The main looper is run until idle, so the state change the service posts is applied
        // before the screen is read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun connectAndOpenOnline(activity: AppActivity) {
        // The status is set before connecting, so that the logger reports itself switched on from
        // its first answer.
        LoggerStandIn.status = DeviceStatus.ON
        // Passing true grants USB permission at once, so connectUsb finds the device without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(loggerUsbDevice(), true)
        SessionRegistry.connectUsb(false)
        val header = DeviceHeader(byteArrayOf(0x10, 0x40, 0x01, 0x01, 0x01, 0x00))
        // The selected device carries 1234 as its number, the same number used in the
        // "online.thresholds.1234" key.
        SessionRegistry.session.connectionState.selection.value = Device(
            header.type, header.flags, 1234, SensorDecoderFactory.create(header.type, header.flags, ByteArray(16)),
            DeviceStatus.ON, DeviceRecord(ByteArray(77).also { it[0] = 77 }, ConfigKind.STANDARD, false), ByteArray(4), null,
        )
        screen.click(activity, "Онлайн")
    }

    @Test
    fun theLoggersAnswersAreShownAndRecordedUntilPausedThenFinalized() {
        screen.startProviders()
        Settings().putString("displayUnits.temperature", "CELSIUS")
        val activity = screen.start().also { controller = it }.get()
        connectAndOpenOnline(activity)
        assertTrue(linesWhen(activity, "Идёт запись · 1 точек").containsAll(listOf("21.5", "Идёт запись · 1 точек")))

        // 23 * 256 is shown as 23.0. With a later stamp, this answer is recorded as a second
        // point.
        LoggerStandIn.measure = 23 * 256
        LoggerStandIn.measureStamp = 1_700_000_002
        assertTrue(linesWhen(activity, "23.0").containsAll(listOf("23.0", "21.5", "Идёт запись · 2 точек")))

        // Paused from the service's notification, the answers are not recorded; resumed there, they are again.
        pressNotificationButton(activity, 0)
        LoggerStandIn.measure = 24 * 256
        LoggerStandIn.measureStamp = 1_700_000_003
        // While paused, the new answer 24.0 is shown, but the count stays at 2 points.
        assertTrue(linesWhen(activity, "24.0").contains("Пауза · 2 точек"))
        // The same button, index 0, resumes recording, and the next answer raises the count to 3.
        pressNotificationButton(activity, 0)
        assertTrue(linesWhen(activity, "Идёт запись · 3 точек").contains("Идёт запись · 3 точек"))
        // Finalize saves the open session; the switched-on logger's monitoring goes on (SettingsSyncCoroutine).
        SessionRegistry.session.pauseMonitoring()
        screen.click(activity, "Завершить и сохранить сессию")
        // After saving, the Finalize button has disappeared from the rendered lines. The lines are
        // also passed as the failure message.
        assertFalse(screen.lines(activity).toString(), "[Завершить и сохранить сессию]" in screen.lines(activity))
    }

    /** Vibration switched on in the online alert sheet is stored; the logger's answer above the limit raises the alarm, its mute action stops it. */
    @Test
    fun theAlertSheetsSettingsRuleTheAlarmThatMuteStops() {
        screen.startProviders()
        Settings().putString("displayUnits.temperature", "CELSIUS")
        // Channel 0 gets an upper limit of 22 with no lower limit. The starting reading of 21
        // stays below it.
        Settings().putString("online.thresholds.1234", """[{"enabled":true,"lower":"","upper":"22"}]""")
        // A delay of 0 lets the alarm fire on the first answer above the limit.
        AlertSettings.settings.putInt("mobile.alert.delaySec", 0)
        AlertSettings.setCachedBoolean("mobile.alert.sound", false)
        // Sound and vibration both start off, so vibration can only be on if the sheet's switch
        // turned it on.
        AlertSettings.setCachedBoolean("mobile.alert.vibration", false)
        AlertManager.state = AlertDispatchState()
        LoggerStandIn.measure = 21 * 256
        val activity = screen.start().also { controller = it }.get()
        connectAndOpenOnline(activity)
        compose.onNodeWithTag(WizardStep.OnlineOverflowButton.name).performClick()
        compose.onNodeWithTag(WizardStep.OnlineMenuAlerts.name).performClick()
        // In the alert sheet, the second toggleable node is the vibration switch, as the next
        // assertion shows.
        compose.onAllNodes(isToggleable())[1].performClick()
        assertTrue(AlertSettings.getCachedBoolean("mobile.alert.vibration", false))

        // 23 is above the limit of 22, so this answer raises the alarm once linesWhen has seen it
        // shown.
        LoggerStandIn.measure = 23 * 256
        LoggerStandIn.measureStamp = 1_700_000_005
        linesWhen(activity, "23.0")
        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java))
        val vibrator = shadowOf(activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
        // The alarm notification, id 1001, names the limit that was crossed in Celsius.
        assertTrue(shadowOf(notifications.getNotification(1001)).contentText.toString().contains("> 22.0 °C"))
        assertTrue(vibrator.isVibrating)

        // Sending the first action's intent and idling the looper mutes the alarm. The
        // notification is removed and vibration stops.
        notifications.getNotification(1001).actions[0].actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(notifications.getNotification(1001))
        assertFalse(vibrator.isVibrating)
    }

    /** The menu's history export saves the points seen as CSV into the reports folder (320 dp: its sheet holds a text field). */
    @Test
    @Config(qualifiers = "w320dp-h1400dp")
    fun theHistoryExportWritesThePointsSeen() {
        screen.startProviders()
        Settings().putString("displayUnits.temperature", "CELSIUS")
        val activity = screen.start().also { controller = it }.get()
        connectAndOpenOnline(activity)
        // The test waits for the first point, so the exported history is not empty.
        linesWhen(activity, "Идёт запись · 1 точек")
        compose.onNodeWithTag(WizardStep.OnlineOverflowButton.name).performClick()
        compose.onNodeWithText("Экспорт истории").performClick()
        compose.onNodeWithText("Сохранить").performClick()
        // single() fails the test if the reports folder holds no file starting with "online_", or
        // more than one.
        val csv = FileRegistry.reportsDir().listFiles()!!.single { it.name.startsWith("online_") }.readLines()
        // After the header line, every row ends with 21.5, the only value the logger sent in this
        // test.
        assertTrue(csv.toString(), csv.size > 1 && csv.drop(1).all { it.endsWith(";21.5") })
    }

    /** A limit edited in the settings sheet's thresholds section (ThresholdsSheetContent) is stored for the logger. */
    @Test
    @Config(qualifiers = "w320dp-h1400dp")
    fun aLimitEditedInTheSettingsSheetIsStored() {
        screen.startProviders()
        Settings().putString("online.thresholds.1234", """[{"enabled":true,"lower":"","upper":"22"}]""")
        val activity = screen.start().also { controller = it }.get()
        connectAndOpenOnline(activity)
        compose.onNodeWithTag(WizardStep.OnlineOverflowButton.name).performClick()
        compose.onNodeWithTag(WizardStep.OnlineMenuFilter.name).performClick()
        // This replaces the text of the "Макс." (max) field in the thresholds section of the
        // settings sheet.
        compose.onNode(hasSetTextAction() and hasText("Макс.")).performTextReplacement("25")
        // The limit is stored without any save button. The test waits up to 5 s for the stored
        // JSON to hold "25".
        compose.waitUntil(5000) { "\"25\"" in Settings().getString("online.thresholds.1234", "") }
    }
}
