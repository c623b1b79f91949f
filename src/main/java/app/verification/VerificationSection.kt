package app.verification

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.chart2.StringKey
import app.chart2.StringResources
import app.datetime.Language
import app.device.Device
import app.device2.SessionRegistry
import app.language.LanguageLoader
import app.language.LanguageState
import app.ui3.SettingsSection
import kotlinx.coroutines.launch

/**
 * The selected logger's FGIS verification check, as the device section's verification branch (DeviceSectionContent
 * branch 2, whose lowered file is not in the build) draws it: without a logger only the no-serial text; otherwise
 * the check button (no text and a progress indicator while a check runs), the error message and the result in the
 * app's language. LanguageState holds the check (it shows a cached result first); the button runs LanguageLoader.
 */
@Composable
fun meterVerificationSection() {
    val device = SessionRegistry.session.connectionState.selection.collectAsState().value as Device?
    val language = StringResources.LocalLanguage.current
    SettingsSection(StringResources.localized("Поверка ФГИС", "FGIS verification", currentComposer)) {
        if (device == null) {
            Text(StringResources.get(StringKey.DEVICE_VERIFICATION_NO_SERIAL, emptyArray(), currentComposer), style = MaterialTheme.typography.bodySmall)
        } else {
            deviceCheck(device, language)
        }
    }
}

@Composable
private fun deviceCheck(device: Device, language: Language) {
    val scope = rememberCoroutineScope()
    val state = remember(device, language) { LanguageState(device, language, scope) }
    val checking = state.loading.value
    OutlinedButton({ scope.launch { LanguageLoader(state).loadVerification() } }, Modifier.fillMaxWidth(), enabled = !checking) {
        if (!checking) Text(StringResources.get(StringKey.DEVICE_CHECK_VERIFICATION, emptyArray(), currentComposer))
    }
    if (checking) CircularProgressIndicator(Modifier.size(24.dp))
    state.message.value?.let { Text(it) }
    state.content.value?.let { summary ->
        val ru = language == Language.RU
        Text(if (ru) summary.headlineRu else summary.headlineEn, fontWeight = FontWeight.SemiBold)
        (if (ru) summary.linesRu else summary.linesEn).forEach { Text(it, style = MaterialTheme.typography.bodySmall) }
        summary.registryUrl?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
    }
}
