package app.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chart2.StringKey
import app.chart2.StringResources
import app.device2.SessionRegistry
import app.shell.ScreenTopBar
import app.ui3.SettingsSection
import app.verification.meterVerificationSection
import usb.connection.BannerState
import usb.connection.UsbConnectionMonitor

/**
 * The settings hub's "Logger" page: whether a logger is connected, and the memory erase of SettingsScreenContent2
 * (button, then the confirm dialog). Confirming runs the first commit's SettingsActionLambda kind 0: without a
 * connected logger it says so; otherwise the erase (SessionTask 6, RESET_DATA) starts on the device scope when a
 * device is selected, and the started message is shown. Below the erase, the logger's FGIS verification check. The legacy
 * normalization section is left out.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun deviceScreen(onBack: () -> Unit, modifier: Modifier = Modifier) {
    ScreenTopBar { Text(StringResources.get(StringKey.SETTINGS_HUB_DEVICE, emptyArray(), currentComposer)) }
    val connected = UsbConnectionMonitor.bannerState.collectAsState().value == BannerState.Connected
    val language = StringResources.LocalLanguage.current
    val asked = remember { mutableStateOf(false) }
    val message = remember { mutableStateOf<String?>(null) }
    Column(modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        SettingsSection(StringResources.get(StringKey.SETTINGS_HUB_DEVICE, emptyArray(), currentComposer)) {
            val status = if (connected) StringKey.SETTINGS_HUB_SUBTITLE_DEVICE_CONNECTED else StringKey.SETTINGS_HUB_SUBTITLE_DEVICE_DISCONNECTED
            Text(StringResources.get(status, emptyArray(), currentComposer))
        }
        SettingsSection(StringResources.get(StringKey.SETTINGS_DATA_ERASE, emptyArray(), currentComposer)) {
            OutlinedButton(onClick = { asked.value = true }, modifier = Modifier.fillMaxWidth()) {
                Text(StringResources.get(StringKey.SETTINGS_DATA_ERASE, emptyArray(), currentComposer))
            }
            message.value?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        }
        meterVerificationSection()
    }
    if (asked.value) {
        AlertDialog(
            onDismissRequest = { asked.value = false },
            title = { Text(StringResources.get(StringKey.SETTINGS_ERASE_TITLE, emptyArray(), currentComposer)) },
            text = { Text(StringResources.get(StringKey.SETTINGS_ERASE_TEXT, emptyArray(), currentComposer)) },
            confirmButton = {
                TextButton({ SettingsActionLambda(0, language, SessionRegistry.session, asked, message, connected).invoke() }) { Text(StringResources.get(StringKey.SETTINGS_ERASE_CONFIRM, emptyArray(), currentComposer)) }
            },
            dismissButton = {
                TextButton({ asked.value = false }) { Text(StringResources.get(StringKey.SETTINGS_CANCEL, emptyArray(), currentComposer)) }
            },
        )
    }
}
