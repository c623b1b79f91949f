package app.ui3

import androidx.compose.foundation.gestures.awaitHorizontalTouchSlopOrCancellation
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange

/**
 * Timed part of progressTrackingCoroutine: waits for the press to pass the horizontal touch slop.
 * Gives the change that passed it, or null when the pointer lifted or the gesture was cancelled.
 */
@Suppress("FunctionName")
internal fun PressTimeoutBlock(
    down: PointerInputChange,
    maxDragPx: Float,
    isRefreshing: MutableState<Boolean>,
    isDragging: MutableState<Boolean>,
    refreshAnimatable: MutableFloatState,
): suspend AwaitPointerEventScope.() -> PointerInputChange? = {
    awaitHorizontalTouchSlopOrCancellation(
        down.id,
        HorizontalSlopHandler(maxDragPx, isRefreshing, isDragging, refreshAnimatable, 0),
    )
}
