package app.shell

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import app.ui.frame.LocalTopBarActions

/**
 * Puts [content] into the top bar of the frame around the screen (the slot of [LocalTopBarActions])
 * while the calling screen is shown; leaving the screen empties the slot again.
 */
@Composable
fun ScreenTopBar(content: @Composable () -> Unit) {
    val slot = LocalTopBarActions.current
    val current by rememberUpdatedState(content)
    DisposableEffect(slot) {
        val shown: @Composable () -> Unit = { current() }
        slot.value = shown
        onDispose { if (slot.value === shown) slot.value = null }
    }
}
