package app.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.chart2.StringKey
import app.chart2.localizedString

/** The composable labels of SettingsSectionLambda2's buttons (in no file): branch 0's log export button. */
object SettingsSectionLambda2Holder {
    @JvmField
    val saveDiagnosticsContent: @Composable RowScope.() -> Unit = { Text(localizedString(StringKey.SETTINGS_DIAG_EXPORT_BTN)) }
}
