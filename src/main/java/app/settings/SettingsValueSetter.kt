/*
 * Turns one callback argument into a write to a single MutableState, with caseId choosing the
 * cast, any transformation and any side effect. Text cases store the string as is or filtered.
 * Boolean cases may also persist a Settings key, cache an AlertSettings flag, set analytics
 * consent or send an analytics event. Layout cases store coordinates, a root offset or a focus
 * flag, and case 28 stores and applies a language. An instance keeps its caseId for life, as when
 * SettingsComposable remembers SettingsValueSetter(stateHolder, 9) for the sound alert switch.
 */
package app.settings

import alert2.AlertSettings
import app.datetime.Language
import app.trace.AppUtils
import com.russhwolf.settings.Settings
import java.util.Locale
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates

class SettingsValueSetter(
    val valueState: MutableState<Any?>,
    val caseId: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (caseId) {
            0 -> {
                val input = value as String
                valueState.value = input
            }
            1 -> {
                val input = value as String
                valueState.value = input
            }
            2 -> {
                val input = value as String
                valueState.value = input
            }
            3 -> {
                val input = value as String
                valueState.value = input
            }
            4 -> {
                // Example: "12a3456-7" filters to "1234567" and take(5) leaves "12345". An empty
                // string stays empty.
                val input = value as String
                // keep only digits, at most five of them
                valueState.value = input.filter { it.isDigit() }.take(5)
            }
            5 -> {
                val enabled = value as Boolean
                // The order is state first, then the "theme" key through a new Settings instance,
                // then the analytics event, which maps true to "dark" and false to "light".
                valueState.value = enabled
                Settings().putBoolean("theme", enabled)
                AppUtils.reportAnalyticsEvent(
                    "settings_theme_change",
                    mapOf("theme" to if (enabled) "dark" else "light")
                )
            }
            6 -> {
                val value = value as Boolean
                valueState.value = value
            }
            7 -> {
                val value = value as String
                valueState.value = value
            }
            8 -> {
                val value = value as String
                valueState.value = value
            }
            9 -> {
                // Cases 9 to 12 differ only in the AlertSettings key the flag is cached under.
                val enabled = value as Boolean
                valueState.value = enabled
                AlertSettings.setCachedBoolean("mobile.alert.sound", enabled)
            }
            10 -> {
                val enabled = value as Boolean
                valueState.value = enabled
                AlertSettings.setCachedBoolean("mobile.alert.vibration", enabled)
            }
            11 -> {
                val enabled = value as Boolean
                valueState.value = enabled
                AlertSettings.setCachedBoolean("mobile.alert.pointVibration", enabled)
            }
            12 -> {
                val enabled = value as Boolean
                valueState.value = enabled
                AlertSettings.setCachedBoolean("mobile.alert.periodic", enabled)
            }
            13 -> {
                val enabled = value as Boolean
                valueState.value = enabled
                // The flag is stored locally before AppUtils.setAnalyticsConsent receives it.
                AppUtils.setAnalyticsConsent(enabled)
            }
            14 -> {
                val enabled = value as Boolean
                valueState.value = enabled
                Settings().putBoolean("update_auto_check_enabled", enabled)
            }
            /* left out of the build: obfuscated k1.l_2, S.p_2, T.y_2 values can't be identified; nothing constructs these kinds (README)
            15 -> {
                // lower 32 bits of the packed value
                val modeId = (value as k1.l_2).a.toInt()
                valueState.value = modeId
            }
            16 -> {
                val pair = value as S.p_2
                // This picks b when c is true, otherwise a.
                val chosen = if (pair.c) pair.b else pair.a
                valueState.value = chosen
            }
            */
            17 -> {
                val alerts = value as List<*>
                // valueState is a non-null property, so the safe call always writes. Any List is
                // accepted without checking its element types.
                valueState?.value = alerts
            }
            18 -> {
                // Case 18 never writes the state. It reads valueState's current value as a
                // one-argument function and calls it with the offset, so the holder must contain
                // such a function or the cast throws.
                val offset = value as Offset
                (valueState.value as (Any?) -> Any?).invoke(offset)
            }
            19 -> {
                // Cases 19, 20, 21 and 24 are identical and store the LayoutCoordinates object
                // itself.
                val coordinates = value as LayoutCoordinates
                valueState.value = coordinates
            }
            20 -> {
                val coordinates = value as LayoutCoordinates
                valueState.value = coordinates
            }
            21 -> {
                val coordinates = value as LayoutCoordinates
                valueState.value = coordinates
            }
            /* left out of the build: obfuscated k1.l_2, S.p_2, T.y_2 values can't be identified; nothing constructs these kinds (README)
            22 -> {
                val selection = value as T.y_2
                valueState.value = selection
            }
            */
            23 -> {
                // The stored value is the layout's root offset, not the coordinates themselves.
                val offset = (value as LayoutCoordinates).localToRoot(Offset.Zero)
                valueState.value = offset
            }
            24 -> {
                val coordinates = value as LayoutCoordinates
                valueState.value = coordinates
            }
            25 -> {
                val focusState = value as FocusState
                // Only isFocused is kept, so this holder receives a Boolean rather than the
                // FocusState.
                valueState.value = focusState.isFocused
            }
            26 -> {
                val value = value as Boolean
                valueState.value = value
            }
            27 -> {
                val value = value as Boolean
                valueState.value = value
            }
            28 -> {
                val language = value as Language
                valueState.value = language
                // Ordinal 0 is saved as "RU" and 1 as "EN". Any other Language constant throws
                // NoWhenBranchMatchedException after valueState has already been updated, so the
                // state changes while nothing is persisted and the locale stays as it was.
                Settings().putString(
                    "ui.language",
                    when (language.ordinal) {
                        0 -> "RU"
                        1 -> "EN"
                        else -> throw NoWhenBranchMatchedException()
                    }
                )
                // Only the DISPLAY category of the default Locale is set from language.toLocale().
                // The FORMAT category is not touched here.
                Locale.setDefault(Locale.Category.DISPLAY, language.toLocale())
                Locale.setDefault(Locale.Category.DISPLAY, language.toLocale())
            }
            else -> {
                // Any caseId without its own branch ends here and must be given a String.
                val input = value as String
                valueState.value = input
            }
        }
    }
}
