package app.ui.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.ui.graphics.vector.ImageVector

// Icons of the session meta items (start/end date, sample count, interval), from the material core set.
val dateIcon: ImageVector get() = Icons.Filled.DateRange
val countIcon: ImageVector get() = Icons.Filled.List
val intervalIcon: ImageVector get() = Icons.Filled.Refresh
