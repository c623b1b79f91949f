/*
 * Uses a plain Application and sets up androidx.startup's InitializationProvider before each test,
 * so AlertSettings can work. It starts the alert sound through AlertSoundPlayer from a registered
 * media entry, then drives SliderValueHandler with modes 0, 1 and 2. It checks the clamped whole
 * values those modes store and the volume set on the playing player.
 */
package app.settings

import alert2.AlertSettings
import alert2.AlertSoundPlayer
import android.content.Context
import androidx.compose.runtime.mutableFloatStateOf
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SliderValueHandlerTest {

    @Before
    fun startSettings() {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java)
    }

    /** The alarm sliders store clamped whole values; the volume slider also sets the playing sound's volume. */
    @Test
    fun slidersStoreClampedValuesAndVolumeReachesThePlayer() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        AlertSettings.settings.putString("mobile.alert.toneId", "beeper")
        val wav = File(context.cacheDir, "alert_beeper.wav")
        // Robolectric's media player accepts only data sources registered with media info; here
        // the duration is 1000 ms with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.absolutePath), ShadowMediaPlayer.MediaInfo(1000, 0))
        AlertSoundPlayer.play(context)

        val delay = mutableFloatStateOf(0f)
        // The slider state keeps 700.7 as given, but the stored delay is clamped to 600 seconds.
        SliderValueHandler(delay, 0).invoke(700.7f)
        assertEquals(700.7f, delay.floatValue)
        assertEquals(600, AlertSettings.settings.getInt("mobile.alert.delaySec", -1))
        // 0.5 is stored as a period of 1 minute.
        SliderValueHandler(mutableFloatStateOf(0f), 1).invoke(0.5f)
        assertEquals(1, AlertSettings.settings.getInt("mobile.alert.periodMin", -1))

        // 40.9 is stored as 40, not rounded up, and 40 becomes a player volume of 0.4.
        SliderValueHandler(mutableFloatStateOf(0f), 2).invoke(40.9f)
        assertEquals(40, AlertSettings.settings.getInt("mobile.alert.soundVolume", -1))
        assertEquals(0.4f, shadowOf(AlertSoundPlayer.player).leftVolume, 0.0001f)
        // Stops the sound so the player does not keep running after the test.
        AlertSoundPlayer.stop(false)
    }
}
