package app.verification

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import app.chart2.StringKey
import app.chart2.StringResources
import app.device.Device
import app.device2.SessionRegistry
import app.language.LanguageState
import app.settings.DeviceSectionContent
import app.ui3.currentTheme
import app.ui3.SettingsSection

/**
 * The selected logger's FGIS verification check, the first commit's device section variant 2 (DeviceSectionContent):
 * without a logger only the no-serial text; otherwise the check button (no text and a progress indicator while a check
 * runs), the error message and the result in the app's language. LanguageState holds the check (it shows a cached
 * result first); the button runs LanguageLoader.
 */
@Composable
fun meterVerificationSection() {
    val device = SessionRegistry.session.connectionState.selection.collectAsState().value as Device?
    val language = StringResources.LocalLanguage.current
    val scope = rememberCoroutineScope()
    SettingsSection(StringResources.localized("Поверка ФГИС", "FGIS verification", currentComposer)) {
        if (device == null) {
            Text(StringResources.get(StringKey.DEVICE_VERIFICATION_NO_SERIAL, emptyArray(), currentComposer), style = MaterialTheme.typography.bodySmall)
        } else {
            val state = remember(device, language) { LanguageState(device, language, scope) }
            DeviceSectionContent(device, currentTheme(), state, language, true).invoke(this, currentComposer, 0)
        }
    }
}
