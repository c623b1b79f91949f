/*
 * Drives AlertDispatcher with a hand-built device and samples against one channel whose upper
 * limit is 8, and reads the alarm back from Robolectric's NotificationManager shadow under
 * notification id 1001. Each test first resets process-wide objects: AlertSettings' delay and
 * sound keys, AlertManager.state and ViolationChecker's channel setup. Their values would
 * otherwise carry over from earlier tests. The first test walks one episode: a value in range, a
 * violation, a mute through the notification's action, then a further violating sample. The second
 * shows a one-second delay holding the alarm back until a later sample arrives after the wait.
 */
package alert

import alert2.AlertDispatchState
import alert2.AlertManager
import alert2.AlertSettings
import alert2.ViolationChecker
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.device.ConfigKind
import app.device.Device
import app.device.DeviceHeader
import app.device.DeviceRecord
import app.device.DeviceStatus
import app.device.DeviceType
import app.report.ChannelFilter
import app.session.TimedSamples
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sensor.decode.SensorDecoderFactory

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AlertDispatcherTest {
    /** The sound flag is kept in a store that outlives the test: back to its default. */
    @After
    fun restoreSound() = AlertSettings.setCachedBoolean("mobile.alert.sound", true)

    /** A violating sample raises the alarm notification at once (no delay); its mute action takes it down. */
    @Test
    fun violatingSamplePostsAlarmNotificationThatMuteClears() {
        // Settings access needs the androidx.startup provider, and Robolectric does not start
        // manifest providers by itself.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java)
        val context = ApplicationProvider.getApplicationContext<Context>()
        // A zero delay lets the first violating sample raise the alarm at once.
        AlertSettings.settings.putInt("mobile.alert.delaySec", 0)
        // Sound is turned off for the test; restoreSound writes the stored flag back to true
        // afterwards.
        AlertSettings.setCachedBoolean("mobile.alert.sound", false)
        // A fresh dispatch state drops any episode left by an earlier test, so an old episode
        // cannot hold this alarm back.
        AlertManager.state = AlertDispatchState()
        ViolationChecker.channelType = DeviceType.ECLERK_M_T
        ViolationChecker.channelIndexes = DeviceType.ECLERK_M_T.channels()
        // One enabled channel with upper limit "8". The sample 7.5 stays within it, while 9.5 lies
        // above it and is reported as "9.5 °C > 8.0 °C".
        ViolationChecker.channelStates = listOf(ChannelFilter(enabled = true, maxStr = "8"))
        // The header bytes give the type and flags that both the Device and its sensor decoder are
        // built from.
        val header = DeviceHeader(byteArrayOf(0x10, 0x40, 0x01, 0x01, 0x01, 0x00))
        // Serial 1234 is the number the alarm text shows as "SN 1234".
        val device = Device(
            header.type, header.flags, 1234, SensorDecoderFactory.create(header.type, header.flags, ByteArray(16)),
            DeviceStatus.ON, DeviceRecord(ByteArray(77).also { it[0] = 77 }, ConfigKind.STANDARD, true), ByteArray(4), null,
        )
        // The shadow lets the test count and fetch posted notifications by id.
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))

        // Within the limit nothing is raised.
        AlertDispatcher.dispatch(device, TimedSamples(0L, doubleArrayOf(7.5)))
        assertEquals(0, notifications.size())

        AlertDispatcher.dispatch(device, TimedSamples(0L, doubleArrayOf(9.5)))
        val alarm = shadowOf(notifications.getNotification(1001))
        assertEquals("Тревога", alarm.contentTitle)
        assertTrue(alarm.contentText.toString().contains("SN 1234"))
        assertTrue(alarm.contentText.toString().contains("9.5 °C > 8.0 °C"))
        // alertFlow carries the current alarm; the mute below sets it back to null.
        assertTrue(AlertManager.alertFlow.value is AlarmState)

        // The notification's mute action (AlertMuteReceiver) takes the alarm down.
        notifications.getNotification(1001).actions[0].actionIntent.send()
        // The pending intent reaches its receiver only once the main looper runs its queued work,
        // so the looper is idled before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(notifications.getNotification(1001))
        assertNull(AlertManager.alertFlow.value)

        // The episode goes on: it raises no second alarm.
        AlertDispatcher.dispatch(device, TimedSamples(0L, doubleArrayOf(9.7)))
        // The value 9.7 is still above 8, yet nothing is posted, so the mute holds for as long as
        // AlertManager.state keeps this episode.
        assertEquals(0, notifications.size())
    }

    /** With a delay set, a violation raises the alarm only once it has lasted that long. */
    @Test
    fun violationRaisesTheAlarmOnlyAfterTheDelay() {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java)
        val context = ApplicationProvider.getApplicationContext<Context>()
        // With a one-second delay, the first violation at 9.5 only starts the wait.
        AlertSettings.settings.putInt("mobile.alert.delaySec", 1)
        AlertSettings.setCachedBoolean("mobile.alert.sound", false)
        AlertManager.state = AlertDispatchState()
        ViolationChecker.channelType = DeviceType.ECLERK_M_T
        ViolationChecker.channelIndexes = DeviceType.ECLERK_M_T.channels()
        ViolationChecker.channelStates = listOf(ChannelFilter(enabled = true, maxStr = "8"))
        val header = DeviceHeader(byteArrayOf(0x10, 0x40, 0x01, 0x01, 0x01, 0x00))
        val device = Device(
            header.type, header.flags, 1234, SensorDecoderFactory.create(header.type, header.flags, ByteArray(16)),
            DeviceStatus.ON, DeviceRecord(ByteArray(77).also { it[0] = 77 }, ConfigKind.STANDARD, true), ByteArray(4), null,
        )
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))

        AlertDispatcher.dispatch(device, TimedSamples(0L, doubleArrayOf(9.5)))
        assertEquals(0, notifications.size())
        // A real 1100 ms sleep passes the 1 s delay, so the next violating sample finds the
        // violation old enough to raise the alarm.
        Thread.sleep(1100)
        AlertDispatcher.dispatch(device, TimedSamples(0L, doubleArrayOf(9.6)))
        assertEquals("Тревога", shadowOf(notifications.getNotification(1001)).contentTitle)
        // The delay goes back to 0 by hand, because the @After only restores the sound flag.
        AlertSettings.settings.putInt("mobile.alert.delaySec", 0)
    }
}
