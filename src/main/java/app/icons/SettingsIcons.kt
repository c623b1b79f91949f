package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Star
import androidx.compose.ui.graphics.vector.ImageVector
import app.settings2.SettingsHubPage
import app.settings2.pageVector

/**
 * The settings sections' icons (settings2.SettingsScreens' routeFlow/routeAltFlow, by section ordinal). The
 * art is in no file: material's icons stand in, as on the hub list (sectionIcon).
 */
object SettingsIcons {
    val route2: ImageVector get() = Icons.Filled.Person
    val route3: ImageVector get() = Icons.Filled.Star
    val route4: ImageVector get() = Icons.Filled.Info
    val route5: ImageVector get() = Icons.Filled.Build
    val route6: ImageVector get() = Icons.Filled.DateRange
    val route7: ImageVector get() = Icons.Filled.PlayArrow
    val route8: ImageVector get() = Icons.Filled.Delete
    val route9: ImageVector get() = pageVector(SettingsHubPage.Privacy)
    val route10: ImageVector get() = pageVector(SettingsHubPage.Notifications)
    val route11: ImageVector get() = pageVector(SettingsHubPage.FastMail)
    val route12: ImageVector get() = pageVector(SettingsHubPage.Device)
    val route13: ImageVector get() = pageVector(SettingsHubPage.Diagnostics)
    val route14: ImageVector get() = pageVector(SettingsHubPage.About)
    val route15: ImageVector get() = pageVector(SettingsHubPage.Audit)
    val route16: ImageVector get() = Icons.Filled.Settings
    val route17: ImageVector get() = Icons.Filled.Star
    val fallback: ImageVector get() = Icons.Filled.Settings
}
