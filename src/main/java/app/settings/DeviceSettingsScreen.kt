package app.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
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
 * The settings hub's "Logger" page: whether a logger is connected, then the first commit's page body StatusComposable
 * (with a logger: the memory erase and legacy normalization buttons and their outcome; without: the not-connected
 * message; its logger time card is left out with ContentLambda). Each button opens its confirm dialog, whose confirm
 * is the first commit's ContentComposable: variant 0 runs SettingsActionLambda kind 0 (the erase, SessionTask 6,
 * RESET_DATA, on the device scope, and the started message when a device is selected), variant 1 kind 1 (the legacy
 * normalization, left out in its file). Below, the logger's FGIS verification check.
 */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
@Composable
fun deviceScreen(onBack: () -> Unit, modifier: Modifier = Modifier) {
    ScreenTopBar { Text(StringResources.get(StringKey.SETTINGS_HUB_DEVICE, emptyArray(), currentComposer)) }
    val connected = UsbConnectionMonitor.bannerState.collectAsState().value == BannerState.Connected
    val language = StringResources.LocalLanguage.current
    val scope = rememberCoroutineScope()
    val loggerTime = remember { mutableStateOf<Any?>(null) }
    val eraseAsked = remember { mutableStateOf(false) }
    val normalizeAsked = remember { mutableStateOf(false) }
    val eraseMessage = remember { mutableStateOf<String?>(null) }
    val normalizeMessage = remember { mutableStateOf<String?>(null) }
    Column(modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        SettingsSection(StringResources.get(StringKey.SETTINGS_HUB_DEVICE, emptyArray(), currentComposer)) {
            val status = if (connected) StringKey.SETTINGS_HUB_SUBTITLE_DEVICE_CONNECTED else StringKey.SETTINGS_HUB_SUBTITLE_DEVICE_DISCONNECTED
            Text(StringResources.get(status, emptyArray(), currentComposer))
        }
        Spacer(Modifier.height(12.dp))
        StatusComposable(
            connected, false, loggerTime, scope, SessionRegistry.session,
            eraseAsked as MutableState<Any?>, normalizeAsked as MutableState<Any?>, eraseMessage as MutableState<Any?>, normalizeMessage as MutableState<Any?>,
        ).invoke(currentComposer, 0)
        Spacer(Modifier.height(12.dp))
        meterVerificationSection()
    }
    confirmDialog(eraseAsked, StringKey.SETTINGS_ERASE_TITLE, StringKey.SETTINGS_ERASE_TEXT, ContentComposable(connected, language, SessionRegistry.session, eraseAsked, eraseMessage, 0))
    confirmDialog(normalizeAsked, StringKey.SETTINGS_LEGACY_MR_YES_TITLE, StringKey.SETTINGS_LEGACY_MR_YES_TEXT, ContentComposable(connected, language, SessionRegistry.session, normalizeAsked, normalizeMessage, 1))
}

/** A confirm dialog of the Logger page while [asked] holds: its confirm button is [confirm] (ContentComposable), Cancel closes it. */
@Composable
private fun confirmDialog(asked: MutableState<Boolean>, title: StringKey, text: StringKey, confirm: ContentComposable) {
    if (!asked.value) return
    AlertDialog(
        onDismissRequest = { asked.value = false },
        title = { Text(StringResources.get(title, emptyArray(), currentComposer)) },
        text = { Text(StringResources.get(text, emptyArray(), currentComposer)) },
        confirmButton = { confirm.invoke(currentComposer, 0) },
        dismissButton = {
            TextButton({ asked.value = false }) { Text(StringResources.get(StringKey.SETTINGS_CANCEL, emptyArray(), currentComposer)) }
        },
    )
}
