package app.ui3

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/** Press handler that keeps [pressed] true for as long as the pointer is held down. */
internal fun pressTracker(pressed: MutableState<Boolean>): suspend PressGestureScope.(Offset) -> Unit = {
    pressed.value = true
    try {
        // tryAwaitRelease returns false on cancel instead of throwing, so both outcomes reach the
        // finally.
        tryAwaitRelease()
    } finally {
        // Also runs when the gesture coroutine is cancelled, so pressed never stays stuck true.
        pressed.value = false
    }
}
