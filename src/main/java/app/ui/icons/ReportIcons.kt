package app.ui.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Warning
import androidx.compose.ui.graphics.vector.ImageVector

// The report wizard's section icons (ReportScreens): plain one-shape placeholders from the core icon set.
val AlertCircleIcon: ImageVector get() = Icons.Filled.Warning
val ChartPieIcon: ImageVector get() = Icons.Filled.Star
val InfoIcon: ImageVector get() = Icons.Filled.Info
val TableIcon: ImageVector get() = Icons.AutoMirrored.Filled.List
