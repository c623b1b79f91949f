@file:JvmName("SettingsScreensKt")
@file:JvmMultifileClass

package app.settings

import alert2.AlertSettings
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.chart2.StringKey
import app.chart2.StringResources
import app.shell.ScreenTopBar
import app.ui3.SettingsSection
import app.ui3.settingToggle
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.rememberCoroutineScope
import com.russhwolf.settings.Settings
import lambdas.ComposableLambdas

/** Reads a settings screen's boolean state. */
fun readBoolean(state: MutableState<Boolean>): Boolean = state.value

/** Sets a settings screen's boolean state. */
fun writeBoolean(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/** Sets a settings screen's state to [value]. */
fun <T> writeState(state: MutableState<T>, value: T) {
    state.value = value
}

/**
 * The settings hub's "Notifications" page: the alarm switches and sliders, the alarm sound and the button to
 * the system's notification settings (AlertSettingsContent's page body), on the values stored in AlertSettings.
 * [onBack] is the hub's way back (Route's back arrow and Back do the same).
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun notificationsScreen(onBack: () -> Unit, modifier: Modifier = Modifier) {
    ScreenTopBar { Text(StringResources.get(StringKey.SETTINGS_HUB_NOTIFICATIONS, emptyArray(), currentComposer)) }
    val context = LocalContext.current
    val vibration = remember { mutableStateOf(AlertSettings.getCachedBoolean("mobile.alert.vibration", false)) }
    val pointVibration = remember { mutableStateOf(AlertSettings.getCachedBoolean("mobile.alert.pointVibration", false)) }
    val periodic = remember { mutableStateOf(AlertSettings.getCachedBoolean("mobile.alert.periodic", false)) }
    val period = remember { mutableFloatStateOf(AlertSettings.getPeriodMinutes().toFloat()) }
    val delay = remember { mutableFloatStateOf(AlertSettings.settings.getInt("mobile.alert.delaySec", 0).coerceIn(0, 600).toFloat()) }
    val sound = remember { mutableStateOf(AlertSettings.getCachedBoolean("mobile.alert.sound", true)) }
    Box(modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        val body = ComposableLambdas.remember(
            -1904562317,
            AlertSettingsContent(context, vibration, pointVibration, periodic, period, delay, sound),
            currentComposer,
        )
        body.invoke(currentComposer, 1)
    }
}

/**
 * The settings hub's "Privacy" page: the usage-statistics consent switch (stored through SettingsValueSetter
 * kind 13, AppUtils.setAnalyticsConsent) and the note on where mail goes. It shows what SettingsSectionLambda2
 * branch 2 draws, whose lowered file is not in the build yet; the policy link is left out (its address is in
 * no file).
 */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
@Composable
fun privacyScreen(onBack: () -> Unit, modifier: Modifier = Modifier) {
    ScreenTopBar { Text(StringResources.get(StringKey.SETTINGS_HUB_PRIVACY, emptyArray(), currentComposer)) }
    val consent = remember { mutableStateOf<Any?>(Settings().getBoolean("analytics.consent.granted", false)) }
    val onConsent = remember { SettingsValueSetter(consent, 13) as (Boolean) -> Unit }
    Column(modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        SettingsSection(StringResources.get(StringKey.SETTINGS_HUB_PRIVACY, emptyArray(), currentComposer)) {
            settingToggle(
                StringResources.get(StringKey.SETTINGS_ANALYTICS_ENABLED, emptyArray(), currentComposer),
                consent.value as Boolean,
                onConsent,
                subtitle = StringResources.get(StringKey.SETTINGS_ANALYTICS_HINT, emptyArray(), currentComposer),
            )
            Text(
                StringResources.get(StringKey.SETTINGS_PRIVACY_FAST_MAIL_NOTE, emptyArray(), currentComposer),
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * The settings hub's "Diagnostics" page: the log export of SettingsSectionLambda2 branch 0 (save hint, then the
 * export button, which starts ExportLogAction selector 0: the log files are saved where the user chooses and
 * then shared). The diagnostics bundle button is left out (its click lambda is in no file).
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun diagnosticsScreen(onBack: () -> Unit, modifier: Modifier = Modifier) {
    ScreenTopBar { Text(StringResources.get(StringKey.SETTINGS_HUB_DIAGNOSTICS, emptyArray(), currentComposer)) }
    val scope = rememberCoroutineScope()
    val language = StringResources.LocalLanguage.current
    Column(modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        SettingsSection(StringResources.get(StringKey.SETTINGS_HUB_DIAGNOSTICS, emptyArray(), currentComposer)) {
            Text(
                StringResources.get(StringKey.SETTINGS_DIAG_SAVE_HINT, emptyArray(), currentComposer),
                style = MaterialTheme.typography.bodySmall,
            )
            OutlinedButton(onClick = { ExportLogAction(scope, language, 0).invoke() }, modifier = Modifier.fillMaxWidth()) {
                Text(StringResources.get(StringKey.SETTINGS_DIAG_EXPORT_BTN, emptyArray(), currentComposer))
            }
        }
    }
}
