/*
 * Runs one of three alert-sound actions as a no-argument function, chosen by mode: clearing the
 * custom sound, toggling playback, or asking the user for an audio file. Each branch writes its
 * outcome back into the shared alertState. The same slot therefore holds a sound name or null
 * after mode 0 and a Boolean in mode 1.
 */
package app.settings2

import alert2.AlertHelper
import alert2.AlertSettings
import alert2.AlertSoundPlayer
import android.content.Context
import androidx.compose.runtime.MutableState
import app.chart2.ChartScreen as AudioPicker
import picker.SoundPickerCallback

class AlertSoundAction(
    val alertState: MutableState<Any?>,
    val context: Context,
    val mode: Int // 0: reset, 1: toggle play/stop, 2: open picker
) : () -> Unit {
    /**
     * The secondary constructor takes its arguments in the opposite order and always builds the
     * play/stop toggle.
     */
    constructor(context: Context, alertState: MutableState<Any?>) : this(alertState, context, mode = 1)

    override fun invoke() {
        when (mode) {
            0 -> {
                AlertSettings.clearCustomSound()
                // After clearing, the stored name is read again, and a blank value, including the
                // empty default, becomes null.
                alertState.value = AlertSettings.settings.getString("mobile.alert.customSoundName", "")
                    .ifBlank { null }
                AlertHelper.createNotificationChannels(context.applicationContext, force = true)
            }
            1 -> {
                // The cast requires the state to hold a Boolean here; true means a sound is
                // playing, so this call stops it, and false starts it.
                if (alertState.value as Boolean) {
                    AlertSoundPlayer.stop(callCallback = true)
                    alertState.value = false
                } else {
                    AlertSoundPlayer.play(context.applicationContext)
                    alertState.value = true
                }
            }
            else -> {
                val callback = SoundPickerCallback(alertState, 2, context)
                val launcher = AudioPicker.openLauncher
                // Without a registered launcher the callback is completed right away with no selection
                if (launcher == null) {
                    callback.invoke(null)
                } else {
                    AudioPicker.pendingSoundCallback = callback
                    launcher.launch(arrayOf("audio/*"))
                }
            }
        }
    }
}
