package picker

import alert2.AlertHelper
import alert2.AlertSettings
import android.content.Context
import androidx.compose.runtime.MutableState
import java.io.File

/**
 * Result of the custom alarm sound pick (AlertSoundAction, MultiHandler(10)): [alertState] shows the
 * stored custom sound name again (null when none is left, as after a failed copy), and a picked
 * file remakes the alarm channel. [kind] tells the call sites apart.
 */
class SoundPickerCallback(
    private val alertState: MutableState<Any?>,
    private val kind: Int,
    private val context: Context,
) : (File?) -> Unit {
    override fun invoke(file: File?) {
        alertState.value = AlertSettings.settings.getString("mobile.alert.customSoundName", "").ifBlank { null }
        if (file != null) AlertHelper.createNotificationChannels(context.applicationContext, true)
    }
}
