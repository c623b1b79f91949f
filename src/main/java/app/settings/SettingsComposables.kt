package app.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.chart2.StringKey
import app.chart2.StringResources

/** Content lambdas the lowered settings screens hand to buttons. */
object SettingsComposables {
    /** The alerts page's button label (as SettingsComposableLambda id 20). */
    @JvmField
    val buttonLabel: @Composable RowScope.() -> Unit = {
        Text(StringResources.get(StringKey.SETTINGS_OPEN_SYSTEM_NOTIFICATIONS, emptyArray(), currentComposer))
    }
}
