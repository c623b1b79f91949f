/*
 * Runs one pointer gesture against a shared horizontal offset in refreshAnimatable, kept between
 * -maxDragPx and 0. A press on a closed bar with a refresh callback waits up to peakDuration
 * through PressTimeoutBlock; otherwise it waits for horizontal touch slop. Without a slop change,
 * it fires refresh or cancel, or closes an open bar. With one, a drag loop moves the offset and
 * snaps it when the drag ends. The finally block clears isDragging and isRefreshing however the
 * gesture ends.
 */
package app.ui3

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitHorizontalDragOrCancellation
import androidx.compose.foundation.gestures.awaitHorizontalTouchSlopOrCancellation
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.positionChange

/**
 * Pointer gesture for press, long press and horizontal drag tracking.
 */
internal fun progressTrackingCoroutine(
    peakDuration: Long,
    maxDragPx: Float,
    refreshAnimatable: MutableFloatState,
    isRefreshing: MutableState<Boolean>,
    onRefresh: MutableState<(() -> Unit)?>,
    isDragging: MutableState<Boolean>,
    onCancel: MutableState<(() -> Unit)?>,
): suspend AwaitPointerEventScope.() -> Unit = {
    try {
        // With requireUnconsumed = false, a down that another handler already consumed still
        // starts the gesture.
        val down = awaitFirstDown(requireUnconsumed = false)
        if (refreshAnimatable.floatValue == 0.0f) {
            isRefreshing.value = true
        }
        // The callback is read once at press time, so a later change to onRefresh does not affect
        // this gesture.
        val refreshCallback = onRefresh.value
        val slopChange: PointerInputChange? =
            if (refreshCallback != null && refreshAnimatable.floatValue == 0.0f) {
                // Yields null if peakDuration elapses before the block finishes.
                withTimeoutOrNull(
                    peakDuration,
                    PressTimeoutBlock(down, maxDragPx, isRefreshing, isDragging, refreshAnimatable),
                )
            } else {
                awaitHorizontalTouchSlopOrCancellation(
                    down.id,
                    HorizontalSlopHandler(maxDragPx, isRefreshing, isDragging, refreshAnimatable, 0),
                )
            }

        if (slopChange == null) {
            isDragging.value = false
            if (refreshAnimatable.floatValue == 0.0f) {
                // The press is still held if its pointer is down in the current event
                val stillPressed = currentEvent.changes.any { it.id == down.id && it.pressed }
                // If the pointer is still down but there is no callback, neither branch runs.
                if (refreshCallback != null && stillPressed) {
                    refreshCallback.invoke()
                } else if (!stillPressed) {
                    onCancel.value?.invoke()
                }
            } else {
                // A gesture that never passed slop closes a bar that was open.
                refreshAnimatable.floatValue = 0.0f
            }
        } else {
            var change: PointerInputChange = slopChange
            while (true) {
                val drag = awaitHorizontalDragOrCancellation(change.id)
                // Null means the drag ended or was cancelled; with maxDragPx 200, an offset of
                // -120 snaps to -200 and -80 snaps to 0.
                if (drag == null) {
                    isDragging.value = false
                    // Snap fully open past the halfway point, otherwise closed
                    refreshAnimatable.floatValue =
                        if (refreshAnimatable.floatValue < -maxDragPx / 2.0f) -maxDragPx else 0.0f
                    break
                }
                val dragX = drag.positionChange().x
                if (dragX != 0.0f) {
                    drag.consume()
                    // Leftward drags make the offset more negative; with maxDragPx 200, a -30 step
                    // from -190 is clamped to -200.
                    refreshAnimatable.floatValue =
                        (refreshAnimatable.floatValue + dragX).coerceIn(-maxDragPx, 0.0f)
                }
                change = drag
            }
        }
    } finally {
        isDragging.value = false
        isRefreshing.value = false
    }
}
