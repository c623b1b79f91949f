package app.settings2

import alert.AlertSound
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * Facade for lowered callers of this package's settings composables (SettingsComposable): they pass the composer,
 * the changed word and the default mask (bit 2 set = the modifier takes its default), which Kotlin cannot hand to
 * a @Composable; each member hands on to the composable of SettingsScreens.kt.
 */
object SettingsScreens {
    @JvmStatic
    fun soundAlertSetting(
        enabled: Boolean, onSoundEnabledChange: Function1<Any?, Any>, modifier: Modifier?, composer: Composer, changed: Int,
        defaults: Int,
    ) {
        val body: @Composable () -> Unit = {
            soundAlertSetting(
                enabled, { onSoundEnabledChange(it) },
                if (defaults and 4 == 0 && modifier != null) modifier else Modifier,
            )
        }
        @Suppress("UNCHECKED_CAST")
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }

    /** The tone's label ([app.settings2.soundTypeLabel]). */
    @JvmStatic
    fun soundTypeLabel(sound: AlertSound): String = app.settings2.soundTypeLabel(sound)
}
