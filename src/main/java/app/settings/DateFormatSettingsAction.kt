package app.settings

import app.datetime.Language
import app.chart2.StringKey
import app.chart2.StringResources
import com.russhwolf.settings.Settings

/**
 * Date format settings action: mode 0 saves the current patterns,
 * any other mode restores the default patterns and saves them.
 */
class DateFormatSettingsAction(
    val language: Language,
    val useSystemFormat: androidx.compose.runtime.MutableState<Boolean>,
    val dateTimePattern: androidx.compose.runtime.MutableState<String>,
    val datePattern: androidx.compose.runtime.MutableState<String>,
    val resultMessage: androidx.compose.runtime.MutableState<String?>,
    val mode: Int,
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                // The flag is saved in both branches; when it is true the stored patterns are left
                // as they were.
                Settings().putBoolean("dateFormat.useSystem", useSystemFormat.value)
                if (!useSystemFormat.value) {
                    // Patterns are stored trimmed, while the state fields keep the text exactly as
                    // entered.
                    Settings().putString("dateFormat.dateTimePattern", dateTimePattern.value.trim())
                    Settings().putString("dateFormat.datePattern", datePattern.value.trim())
                }
                val key = StringKey.SETTINGS_DATE_SAVED
                // English text first for EN, then the default text, then the key name
                resultMessage.value = (if (language == Language.EN) StringResources.englishStrings[key] else null)
                    ?: StringResources.defaultStrings[key]
                    ?: "SETTINGS_DATE_SAVED"
            }

            else -> {
                // State is set before the writes so that these defaults are what gets saved;
                // trimming leaves them unchanged.
                useSystemFormat.value = false
                dateTimePattern.value = "dd.MM.yyyy HH:mm:ss"
                datePattern.value = "dd.MM.yyyy"
                Settings().putBoolean("dateFormat.useSystem", false)
                Settings().putString("dateFormat.dateTimePattern", dateTimePattern.value.trim())
                Settings().putString("dateFormat.datePattern", datePattern.value.trim())
                val key = StringKey.SETTINGS_DATE_SAVED
                // English text first for EN, then the default text, then the key name
                resultMessage.value = (if (language == Language.EN) StringResources.englishStrings[key] else null)
                    ?: StringResources.defaultStrings[key]
                    ?: "SETTINGS_DATE_SAVED"
            }
        }
    }
}
