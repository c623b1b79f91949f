package app.ui.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.ui.graphics.vector.ImageVector

/** The schedule fields' picker icons (material-icons-core; the clock is a guess). */
val CalendarIcon: ImageVector get() = Icons.Filled.DateRange
val ClockIcon: ImageVector get() = Icons.Filled.Refresh
