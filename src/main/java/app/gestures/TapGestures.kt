@file:JvmName("DelayRunner")

package app.gestures

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Facade for the lowered `detectTapGestures` calls (Java `DelayRunner.detectTaps`, Kotlin
 * `detectTaps`): hands on to foundation's detectTapGestures. A null [onPress] keeps the library's
 * own default press handling.
 */
suspend fun PointerInputScope.detectTaps(
    onLongPress: ((Offset) -> Unit)? = null,
    onPress: (suspend PressGestureScope.(Offset) -> Unit)? = null,
    onTap: ((Offset) -> Unit)? = null,
) {
    if (onPress == null) {
        detectTapGestures(onLongPress = onLongPress, onTap = onTap)
    } else {
        detectTapGestures(onLongPress = onLongPress, onPress = onPress, onTap = onTap)
    }
}
