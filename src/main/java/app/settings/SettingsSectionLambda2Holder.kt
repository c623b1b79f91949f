package app.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import app.chart2.StringKey
import app.chart2.localizedString

/**
 * The composable labels of SettingsSectionLambda2's buttons and fields (in no file): branch 0's log export button,
 * branch 1's login and password fields.
 */
object SettingsSectionLambda2Holder {
    @JvmField
    val saveDiagnosticsContent: @Composable RowScope.() -> Unit = { Text(localizedString(StringKey.SETTINGS_DIAG_EXPORT_BTN)) }

    private val emailLabelContent: @Composable () -> Unit = { Text(localizedString(StringKey.MOBILE_FAST_MAIL_LOGIN)) }
    private val appPasswordLabelContent: @Composable () -> Unit = { Text(localizedString(StringKey.MOBILE_FAST_MAIL_PASSWORD)) }

    @JvmField
    val emailLabel: ComposableLambda = composableLambdaInstance(-1871046457, false, emailLabelContent)

    @JvmField
    val appPasswordLabel: ComposableLambda = composableLambdaInstance(-1871046456, false, appPasswordLabelContent)
}
