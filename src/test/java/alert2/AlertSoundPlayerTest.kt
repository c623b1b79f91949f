/*
 * Checks AlertSoundPlayer against Robolectric's MediaPlayer shadow. With a generated tone chosen
 * in AlertSettings, play writes a WAV file to the cache directory and starts playback. stop(true)
 * then reaches the listener that the sound screen's StateSetter effect installs. The settings
 * provider is started before each test because the tone id is read from AlertSettings.
 */
package alert2

import android.content.Context
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.channels.preview.StateSetter
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
class AlertSoundPlayerTest {

    @Before
    fun startSettings() {
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java)
    }

    /** A generated tone is written as a WAV file and played; stopping tells the listener the screen installed. */
    @Test
    fun generatedToneLoopsUntilStoppedAndTellsTheListener() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        AlertSettings.settings.putString("mobile.alert.toneId", "siren")
        val wav = File(context.cacheDir, "alert_siren.wav")
        // The shadow player can only prepare a path that has media info registered: here a 1000 ms
        // duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.absolutePath), ShadowMediaPlayer.MediaInfo(1000, 0))

        AlertSoundPlayer.play(context)
        assertTrue(AlertSoundPlayer.playing)
        val bytes = wav.readBytes()
        assertEquals("RIFF", String(bytes, 0, 4))
        // A 44-byte WAV header plus 22050 two-byte samples: 44 + 44100 = 44144 bytes.
        assertEquals(44 + 22050 * 2, bytes.size)

        // The sound screen's effect (StateSetter's else mode) listens for the stop.
        val playingState = mutableStateOf<Any?>(true)
        // Mode 99 selects the effect that listens for the player's stop. Invoking it with null
        // returns the handle that later removes the listener.
        val release = StateSetter(playingState, 99).invoke(null) as androidx.compose.runtime.DisposableEffectResult
        AlertSoundPlayer.stop(true)
        // The stop reaches the listener through the main looper, which is idled before the state
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(AlertSoundPlayer.playing)
        assertEquals(false, playingState.value)
        release.dispose()
        // Disposing the effect clears the player's callback, so no stale listener stays behind.
        assertEquals(null, AlertSoundPlayer.callback)
    }
}
