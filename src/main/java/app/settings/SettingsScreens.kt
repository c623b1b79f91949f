@file:JvmName("SettingsScreensKt")
@file:JvmMultifileClass

package app.settings

import alert2.AlertSettings
import alert2.NotificationService
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import app.ui3.ActionButton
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
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Card
import androidx.compose.ui.text.font.FontWeight
import app.theme.Dimens
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.ui.Alignment
import com.russhwolf.settings.Settings
import lambdas.ComposableLambdas
import alert2.EndpointFound
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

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
 * The settings hub's "Privacy" page: the first commit's SettingsSectionLambda2 branch 2 (the usage-statistics
 * consent switch, stored through SettingsValueSetter kind 13, AppUtils.setAnalyticsConsent; the policy link; the
 * note on where mail goes), its state read from "analytics.consent.granted".
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun privacyScreen(onBack: () -> Unit, modifier: Modifier = Modifier) {
    ScreenTopBar { Text(StringResources.get(StringKey.SETTINGS_HUB_PRIVACY, emptyArray(), currentComposer)) }
    val consent = remember { mutableStateOf<Any?>(Settings().getBoolean("analytics.consent.granted", false)) }
    val theme = app.ui3.currentTheme()
    val context = LocalContext.current
    Column(modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        SettingsSection(StringResources.get(StringKey.SETTINGS_HUB_PRIVACY, emptyArray(), currentComposer)) {
            SettingsSectionLambda2(theme, consent, context, 2).invoke(this, currentComposer, 0)
        }
    }
}

/**
 * The settings hub's "Diagnostics" page: the first commit's SettingsSectionLambda2 branch 0 (save hint, then the
 * export button, which starts ExportLogAction selector 0: the log files are saved where the user chooses and
 * then shared). Its diagnostics bundle button is left out (its click lambda is in no file).
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun diagnosticsScreen(onBack: () -> Unit, modifier: Modifier = Modifier) {
    ScreenTopBar { Text(StringResources.get(StringKey.SETTINGS_HUB_DIAGNOSTICS, emptyArray(), currentComposer)) }
    val scope = rememberCoroutineScope()
    val language = StringResources.LocalLanguage.current
    Column(modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        SettingsSection(StringResources.get(StringKey.SETTINGS_HUB_DIAGNOSTICS, emptyArray(), currentComposer)) {
            SettingsSectionLambda2(scope, language, LocalContext.current, 0).invoke(this, currentComposer, 0)
        }
    }
}

/**
 * Stores the fast-mail page's drafts (FastMailSettingsContent's save and launch actions call this before they
 * check or send): the switches, the sender's login and password (encrypted by AlertSettings), the SMTP host,
 * [port] (the port field's number), STARTTLS, the recipients' list and the subject template.
 */
fun saveMailSettings(
    port: Int,
    legalAccepted: MutableState<*>,
    enabled: MutableState<*>,
    user: MutableState<*>,
    password: MutableState<*>,
    smtpHost: MutableState<*>,
    startTls: MutableState<*>,
    recipients: MutableState<*>,
    subject: MutableState<*>,
) {
    AlertSettings.setCachedBoolean("mobile.mail.fast", enabled.value as Boolean)
    AlertSettings.setCachedBoolean("mobile.mail.legalAccepted", legalAccepted.value as Boolean)
    AlertSettings.setMailUser(NotificationService.normalizeEmail(user.value as String))
    AlertSettings.setMailPassword(password.value as String)
    AlertSettings.settings.putString("mobile.mail.smtpHost", (smtpHost.value as String).trim())
    AlertSettings.settings.putInt("mobile.mail.smtpPort", port.coerceIn(1, 65535))
    AlertSettings.setCachedBoolean("mobile.mail.smtpStartTls", startTls.value as Boolean)
    @Suppress("UNCHECKED_CAST")
    AlertSettings.setMailRecipients(recipients.value as List<String>)
    AlertSettings.settings.putString("mobile.mail.subjectTemplate", (subject.value as String).trim())
}

/** FastMailSettingsContent's button labels (the first commit's SettingsComposableLambda 12, 14 and 15). */
val toggleButtonLabel: ComposableLambda = composableLambdaInstance(-1437652117, false, SettingsComposableLambda(12))

val launchButtonLabel: ComposableLambda = composableLambdaInstance(-1437652115, false, SettingsComposableLambda(14))

val dialogButtonLabel: ComposableLambda = composableLambdaInstance(-1437652114, false, SettingsComposableLambda(15))

/**
 * The settings hub's "Fast mail" page: the first commit's FastMailSettingsContent (warning, the terms button, the
 * switch and status, the sender, SMTP and recipient sections, save, the test mail, reset) on the values stored in
 * AlertSettings, with the terms and reset dialogs its buttons open. The status is what
 * NotificationService.validateFastMail finds missing in the drafts; the test mail is offered once nothing is.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun fastMailScreen(onBack: () -> Unit, modifier: Modifier = Modifier) {
    ScreenTopBar { Text(StringResources.get(StringKey.SETTINGS_HUB_FAST_MAIL, emptyArray(), currentComposer)) }
    val context = LocalContext.current
    val enabled = remember { mutableStateOf(AlertSettings.isFastMail()) }
    val legal = remember { mutableStateOf(AlertSettings.getCachedBoolean("mobile.mail.legalAccepted", false)) }
    val legalAsked = remember { mutableStateOf(false) }
    val user = remember { mutableStateOf(AlertSettings.getMailUser()) }
    val password = remember { mutableStateOf(AlertSettings.getMailPassword()) }
    val showPassword = remember { mutableStateOf(false) }
    val host = remember { mutableStateOf(AlertSettings.getSmtpHost()) }
    val portText = remember { mutableStateOf(AlertSettings.getSmtpPort().toString()) }
    val startTls = remember { mutableStateOf(AlertSettings.getCachedBoolean("mobile.mail.smtpStartTls", false)) }
    val recipients = remember { mutableStateOf(AlertSettings.getMailRecipients().ifEmpty { listOf("") }) }
    val subject = remember { mutableStateOf(AlertSettings.settings.getString("mobile.mail.subjectTemplate", "\u041e\u0442\u0447\u0451\u0442 EClerk: %filename%")) }
    val scope = rememberCoroutineScope()
    val testStatus = remember { mutableStateOf<Any?>(null) }
    val testBusy = remember { mutableStateOf<Any?>(false) }
    val resetAsked = remember { mutableStateOf(false) }
    val port = portText.value.trim().toIntOrNull() ?: 465
    val problem = NotificationService.validateFastMail(
        enabled.value, legal.value, user.value, password.value, recipients.value, host.value, port, startTls.value,
    )
    // The SMTP section's hint: the host the login's domain gives when the host field is left empty.
    val hostHint = (NotificationService.createSmtpProvider(startTls.value, user.value, "", port) as? EndpointFound)?.endpoint?.host.orEmpty()
    Column(modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        FastMailSettingsContent(
            port, context, legalAsked, problem == null, problem, enabled, legal, user, password, showPassword, hostHint,
            host, portText, startTls, recipients, subject, scope, testStatus, testBusy, resetAsked,
        ).invoke(currentComposer, 0)
    }
    if (resetAsked.value) {
        AlertDialog(
            onDismissRequest = { resetAsked.value = false },
            text = { Text(StringResources.get(StringKey.MOBILE_FAST_MAIL_RESET_CONFIRM, emptyArray(), currentComposer)) },
            confirmButton = {
                TextButton({
                    // MailSettingsInit stores the defaults and sets the page's states; the states of the first
                    // commit's page that this page has no holder for get scratch holders.
                    val scratch = { mutableStateOf<Any?>(null) }
                    MailSettingsInit(enabled, legal, user, password, host, portText, startTls, recipients, subject, testStatus, scratch(), scratch()).invoke()
                    resetAsked.value = false
                }) { Text(StringResources.get(StringKey.MOBILE_FAST_MAIL_RESET_CONFIRM_BTN, emptyArray(), currentComposer)) }
            },
            dismissButton = {
                TextButton({ resetAsked.value = false }) { Text(StringResources.get(StringKey.SETTINGS_CANCEL, emptyArray(), currentComposer)) }
            },
        )
    }
    if (legalAsked.value) {
        AlertDialog(
            onDismissRequest = { legalAsked.value = false },
            title = { Text(StringResources.get(StringKey.MOBILE_FAST_MAIL_LEGAL_TITLE, emptyArray(), currentComposer)) },
            text = { Text(StringResources.get(StringKey.MOBILE_FAST_MAIL_WARNING, emptyArray(), currentComposer)) },
            confirmButton = {
                TextButton({ legal.value = true; legalAsked.value = false }) {
                    Text(StringResources.get(StringKey.MOBILE_FAST_MAIL_LEGAL_ACCEPT_BTN, emptyArray(), currentComposer))
                }
            },
            dismissButton = {
                TextButton({ legalAsked.value = false }) {
                    Text(StringResources.get(StringKey.MOBILE_FAST_MAIL_LEGAL_DECLINE_BTN, emptyArray(), currentComposer))
                }
            },
        )
    }
}

/**
 * The settings hub's "About" page: the first commit's about card, SettingsComposableLambda branch 0 (title, the
 * app's name, build number, build date and vendor; the name and the two build values are fixed text and only the
 * labels and the vendor follow the language), in a card.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun aboutScreen(onBack: () -> Unit, modifier: Modifier = Modifier) {
    ScreenTopBar { Text(StringResources.get(StringKey.SETTINGS_HUB_ABOUT, emptyArray(), currentComposer)) }
    Column(modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        Card(Modifier.fillMaxWidth()) { SettingsComposableLambda(0).invoke(null, currentComposer, 0) }
    }
}
