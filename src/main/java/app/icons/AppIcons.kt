package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Share
import androidx.compose.ui.graphics.vector.ImageVector

/** Toolbar icons of the app (material icons). */
object AppIcons {
    val Close: ImageVector get() = Icons.Filled.Close
    val OpenInNew: ImageVector get() = Icons.AutoMirrored.Filled.ExitToApp
    val Send: ImageVector get() = Icons.AutoMirrored.Filled.Send
    val Share: ImageVector get() = Icons.Filled.Share

    fun back(): ImageVector = Icons.AutoMirrored.Filled.ArrowBack
}
