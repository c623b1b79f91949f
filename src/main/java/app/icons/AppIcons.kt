package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Share
import androidx.compose.ui.graphics.vector.ImageVector
import navigation.SettingsRoute

/** Toolbar icons of the app (material icons). */
object AppIcons {
    val Close: ImageVector get() = Icons.Filled.Close
    val OpenInNew: ImageVector get() = Icons.AutoMirrored.Filled.ExitToApp
    val Send: ImageVector get() = Icons.AutoMirrored.Filled.Send
    val Share: ImageVector get() = Icons.Filled.Share

    fun back(): ImageVector = Icons.AutoMirrored.Filled.ArrowBack

    /** Section icons of the instruction screen: those of the matching main tabs. */
    val deviceIcon: Lazy<ImageVector> = lazy { SettingsRoute.Device.icon }
    fun onlineIcon(): ImageVector = SettingsRoute.Online.icon
    val dataIcon: Lazy<ImageVector> = lazy { SettingsRoute.Data.icon }
    fun chartIcon(): ImageVector = SettingsRoute.Chart.icon
    fun reportIcon(): ImageVector = SettingsRoute.Report.icon
}
