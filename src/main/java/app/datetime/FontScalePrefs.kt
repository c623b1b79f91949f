/*
 * Exposes a Long state flow starting at 0 as read-only, and maps the stored font-scale setting to
 * a ThemeOption.
 */
package app.datetime

import com.russhwolf.settings.Settings
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object FontScalePrefs {
    val zeroState: MutableStateFlow<Long> = MutableStateFlow(0L)

    val stateFlow: StateFlow<Long> = zeroState.asStateFlow()

    fun getFontScale(): ThemeOption {
        val raw = Settings().getString("ui.fontScale", "BASE")
        // Case-insensitive match; a missing or unknown value falls back to BASE.
        return when (raw?.uppercase(Locale.ROOT)) {
            "LARGE" -> ThemeOption.LARGE
            "EXTRA_LARGE" -> ThemeOption.EXTRA_LARGE
            else -> ThemeOption.BASE
        }
    }
}
