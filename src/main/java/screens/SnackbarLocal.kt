package screens

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/** The screen's snackbar host as ChartScreenKt reads it; none is provided above it, so the default is one of its own. */
object SnackbarLocal {
    @JvmField
    val LOCAL: ProvidableCompositionLocal<SnackbarHostState> = staticCompositionLocalOf { SnackbarHostState() }
}
