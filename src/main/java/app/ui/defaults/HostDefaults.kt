package app.ui.defaults

import androidx.compose.runtime.Composable

/** Defaults of the content host. */
object HostDefaults {
    /** Overlay content of a host that is given none. */
    val content: @Composable () -> Unit = {}
}
