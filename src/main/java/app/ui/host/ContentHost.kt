package app.ui.host

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** A host for overlay content that screens below it show and hide. */
class ContentHost(val content: @Composable () -> Unit) {
    /** Whether the overlay shows. */
    var visible by mutableStateOf(false)

    fun show() {
        visible = true
    }

    /** Hides the overlay; also run when the host leaves the composition. */
    fun dispose() {
        visible = false
    }
}
