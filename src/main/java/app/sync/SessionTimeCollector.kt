/*
 * Handles pointer input in one of two modes chosen by variant and reports to timeListener. Variant
 * 0 handles one tap: it reports the down position and consumes both the down and the up. Other
 * variants loop on the Initial pass and report true whenever no pointer is pressed.
 */
package app.sync

import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.foundation.gestures.awaitFirstDown

internal class SessionTimeCollector(
    private val variant: Int,
    private val timeListener: (Any) -> Unit
) {
    suspend fun AwaitPointerEventScope.collect() {
        if (variant == 0) {
            val event = awaitFirstDown()
            event.consume()
            timeListener(event.position)
            // Returns null when the gesture is cancelled, so nothing is consumed then.
            val other = waitForUpOrCancellation(PointerEventPass.Main)
            other?.consume()
        } else {
            // The Initial pass sees events before children do. Nothing is consumed, so other
            // handlers still receive every event.
            var event = awaitPointerEvent(PointerEventPass.Initial)
            // Never returns normally; it ends only when the enclosing coroutine is cancelled.
            while (true) {
                val hasTouch = event.changes.any { it.pressed }
                timeListener(!hasTouch)
                event = awaitPointerEvent(PointerEventPass.Initial)
            }
        }
    }
}
