package app.ui.theme

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.ui.host.ContentHost

/** The screen [content] with the [host]'s overlay above it while the host shows it or [current] holds a value. */
@Composable
fun HostContent(modifier: Modifier, current: MutableState<Any?>, content: @Composable () -> Unit, host: ContentHost) {
    Box(modifier.fillMaxSize()) {
        content()
        if (host.visible || current.value != null) {
            host.content()
        }
    }
}
