package app.ui3

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange

/**
 * Touch-slop callback of progressTrackingCoroutine: the press turns into a drag. The change is
 * consumed, the press no longer counts as refreshing, and the part of the move past the slop
 * already moves the bar, kept within [-maxDragPx, 0]. [kind] tells the call sites apart.
 */
internal class HorizontalSlopHandler(
    private val maxDragPx: Float,
    private val isRefreshing: MutableState<Boolean>,
    private val isDragging: MutableState<Boolean>,
    private val refreshAnimatable: MutableFloatState,
    private val kind: Int,
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, overSlop: Float) {
        change.consume()
        isRefreshing.value = false
        isDragging.value = true
        refreshAnimatable.floatValue = (refreshAnimatable.floatValue + overSlop).coerceIn(-maxDragPx, 0.0f)
    }
}
