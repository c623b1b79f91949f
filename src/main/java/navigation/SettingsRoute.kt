package navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Create
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The main tabs (bottom bar / navigation rail). The order is the one AppHelpers.settingsRouteLabel
 * and the analytics keys (tab_device ... tab_report) rely on.
 */
enum class SettingsRoute(val label: String, val icon: ImageVector) {
    Device("Device", Icons.Filled.Build),
    Online("Online", Icons.Filled.PlayArrow),
    Data("Data", Icons.Filled.List),
    Chart("Chart", Icons.Filled.DateRange),
    Report("Reports", Icons.Filled.Create),
}
