package app.settings2

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import app.ui3.SettingsNavRow

/** The icon of a settings hub page's row (material icons). */
@Composable
fun sectionIcon(page: SettingsHubPage): Painter = rememberVectorPainter(pageVector(page))

/** A settings hub page's icon (material's icons stand in for art that is in no file). */
fun pageVector(page: SettingsHubPage): ImageVector =
    when (page) {
        SettingsHubPage.Privacy -> Icons.Filled.Lock
        SettingsHubPage.Notifications -> Icons.Filled.Notifications
        SettingsHubPage.FastMail -> Icons.Filled.Email
        SettingsHubPage.Device -> Icons.Filled.Build
        SettingsHubPage.Audit -> Icons.AutoMirrored.Filled.List
        SettingsHubPage.Diagnostics -> Icons.Filled.Star
        SettingsHubPage.About -> Icons.Filled.Info
        else -> Icons.Filled.Settings
    }

/** A settings hub row ([SettingsNavRow], the subtitle under the title), with a divider below unless [showDivider] is false. */
@Composable
fun SettingsHubItem(title: String, icon: Painter, onClick: () -> Unit, subtitle: String? = null, showDivider: Boolean = true) {
    SettingsNavRow(title, icon, onClick, subtitle)
    if (showDivider) HorizontalDivider()
}
