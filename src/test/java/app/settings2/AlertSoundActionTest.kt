/*
 * Checks under Robolectric that resetting a custom alert sound clears the UI state, deletes the
 * stored audio file and rebuilds the alert notification channel with the currently chosen system
 * tone. The test first builds the channel from a notification tone and asserts its sound. It then
 * switches the stored tone id and invokes AlertSoundAction, so a changed channel sound shows that
 * the channel was remade rather than left as it was.
 */
package app.settings2

import alert2.AlertHelper
import alert2.AlertSettings
import android.app.NotificationManager
import android.content.Context
import android.media.RingtoneManager
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AlertSoundActionTest {

    @Before
    fun startSettings() {
        // Creates and attaches the androidx startup provider before each test so that its
        // initializers have run before the settings are touched.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java)
    }

    /** Resetting the custom alarm sound deletes it and remakes the alarm channel with the chosen system tone. */
    @Test
    fun resetRemovesCustomSoundAndRemakesChannel() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        AlertSettings.appContext = context
        // A real file must exist at the stored path so the test can check that the reset deletes
        // it.
        val custom = File(context.filesDir, "alert_custom.mp3").apply { writeBytes(ByteArray(4)) }
        AlertSettings.settings.putString("mobile.alert.customSoundPath", custom.absolutePath)
        AlertSettings.settings.putString("mobile.alert.customSoundName", "ding.mp3")
        AlertSettings.settings.putString("mobile.alert.toneId", "sys_notification")
        AlertHelper.createNotificationChannels(context, false)
        val manager = context.getSystemService(NotificationManager::class.java)!!
        // Baseline: with the tone id "sys_notification", the channel carries the default
        // notification URI.
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), manager.getNotificationChannel(AlertHelper.alertChannelId()).sound)

        val state = mutableStateOf<Any?>("ding.mp3")
        // The tone id changes only after the channel exists, so the alarm URI checked below can
        // only come from a rebuilt channel.
        AlertSettings.settings.putString("mobile.alert.toneId", "sys_alarm")
        AlertSoundAction(state, context, 0).invoke()

        assertNull(state.value)
        // One channel and no more: the rebuild must not leave a second channel next to the alert
        // channel.
        assertEquals(1, manager.notificationChannels.size)
        assertFalse(custom.exists())
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM), manager.getNotificationChannel(AlertHelper.alertChannelId()).sound)
    }
}
