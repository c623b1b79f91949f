package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Share
import androidx.compose.ui.graphics.vector.ImageVector

/** Audit journal top-bar icons (material icons). */
val FilterIcon: ImageVector get() = Icons.AutoMirrored.Filled.List
val ExportIcon: ImageVector get() = Icons.Filled.Share
val ClearLogIcon: ImageVector get() = Icons.Filled.Delete
