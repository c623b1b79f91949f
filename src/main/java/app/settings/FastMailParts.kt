package app.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import app.chart2.StringKey
import app.chart2.localized
import app.chart2.localizedString
import app.ui3.settingToggle

/**
 * DeviceSectionContent 0's switch callback (kind 0, the fast-mail switch): switching on before the terms are
 * accepted asks for them ([asked] set); otherwise [enabled] takes the new value.
 */
class FastMailToggleCallback(
    private val kind: Int,
    private val legalAccepted: MutableState<*>,
    private val asked: MutableState<*>,
    private val enabled: MutableState<*>,
) : (Boolean) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(on: Boolean) {
        if (on && !(legalAccepted.value as Boolean)) (asked as MutableState<Boolean>).value = true
        else (enabled as MutableState<Boolean>).value = on
    }
}

/** Lowered callers' composables of app.settings (their holder is in no file). */
object ComposableSingletons {
    /** DeviceSectionContent 0's switch row: app.ui3's [settingToggle] (text, checked, onCheckedChange, enabled). */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun sectionTitle(
        text: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit, enabled: Boolean,
        composer: Composer, changed: Int, defaults: Int,
    ) {
        val body: @Composable () -> Unit = { settingToggle(text, checked, onCheckedChange, enabled) }
        @Suppress("UNCHECKED_CAST")
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}

/**
 * FastMailSettingsContent's SMTP section (its `ComposeContentLambda(hint, host, port, startTls, 0)`, in no file):
 * the host field, with [hostHint] (the host the login's domain gives) as its placeholder, the port field (digits
 * only, SettingsValueSetter 4) and the STARTTLS switch.
 */
class SmtpSectionContent(
    private val hostHint: String,
    private val host: MutableState<*>,
    private val port: MutableState<*>,
    private val startTls: MutableState<*>,
    private val kind: Int,
) : Function3<Any?, Any?, Any?, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        val body: @Composable () -> Unit = {
            smtpFields(hostHint, host as MutableState<Any?>, port as MutableState<Any?>, startTls as MutableState<Any?>)
        }
        (body as Function2<Composer, Int, Unit>).invoke(p2 as Composer, 0)
    }
}

@Composable
private fun smtpFields(hostHint: String, host: MutableState<Any?>, port: MutableState<Any?>, startTls: MutableState<Any?>) {
    OutlinedTextField(
        host.value as String, SettingsValueSetter(host, 2), Modifier.fillMaxWidth(),
        label = { Text(localizedString(StringKey.MOBILE_FAST_MAIL_SMTP_HOST)) },
        placeholder = hostHint.takeIf { it.isNotEmpty() }?.let { hint -> { Text(hint) } },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri), singleLine = true,
    )
    OutlinedTextField(
        port.value as String, SettingsValueSetter(port, 4), Modifier.fillMaxWidth(),
        label = { Text(localizedString(StringKey.MOBILE_FAST_MAIL_SMTP_PORT)) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), singleLine = true,
    )
    settingToggle("STARTTLS", startTls.value as Boolean, SettingsValueSetter(startTls, 6))
}

/**
 * SettingsSectionLambda2 1's password field's trailing icon (kind 2): a button that shows or masks the password
 * ([shown] is the field's plain-text flag).
 */
class SettingsRowLambda2(private val shown: MutableState<*>, private val kind: Int) : Function2<Any?, Any?, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?) {
        val state = shown as MutableState<Boolean>
        val body: @Composable () -> Unit = {
            IconButton({ state.value = !state.value }) {
                Icon(Icons.Default.Lock, localized(if (state.value) "Скрыть пароль" else "Показать пароль", if (state.value) "Hide password" else "Show password"))
            }
        }
        (body as Function2<Composer, Int, Unit>).invoke(p1 as Composer, 0)
    }
}
