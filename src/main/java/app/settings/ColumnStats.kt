/*
 * Four fixed button labels, each a Text of one localized string, kept as shared lambdas.
 */
package app.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.chart2.StringKey
import app.chart2.localizedString

/** The labels of the Logger page's buttons (StatusComposable) and of their confirm dialogs' buttons (ContentComposable). */
object ColumnStats {
    @JvmField
    val firstEraseButtonContent: @Composable RowScope.() -> Unit = { Text(localizedString(StringKey.SETTINGS_DATA_ERASE)) }

    @JvmField
    val secondEraseButtonContent: @Composable RowScope.() -> Unit = { Text(localizedString(StringKey.SETTINGS_LEGACY_MR_YES_BUTTON)) }

    @JvmField
    val firstOptionButtonContent: @Composable RowScope.() -> Unit = { Text(localizedString(StringKey.SETTINGS_ERASE_CONFIRM)) }

    @JvmField
    val secondOptionButtonContent: @Composable RowScope.() -> Unit = { Text(localizedString(StringKey.SETTINGS_LEGACY_MR_YES_CONFIRM)) }
}
