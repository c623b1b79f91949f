package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Warning
import androidx.compose.ui.graphics.vector.ImageVector

/** The success and warning marks of the template dialogs (DeviceDialogs): material's check and warning icons. */
val CheckIcon: ImageVector get() = Icons.Filled.Check
val WarningIcon: ImageVector get() = Icons.Filled.Warning
