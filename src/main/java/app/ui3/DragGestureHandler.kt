/*
 * Installs drag detection that sets isDragging for the length of a gesture and forwards each drag,
 * through ChangeHandlerLambda, with a drag unit in pixels.
 */
package app.ui3

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Suspending pointer input event handler for drag gestures.
 */
internal class DragGestureHandler(
    private val onDrag: ((Float, Float) -> Unit)?,
    private val dragUnit: Float,
    private val isDragging: MutableState<Boolean>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // With no callback the handler returns at once and no drag detection runs.
        val onDrag = onDrag ?: return
        val scaled = density * dragUnit
        // The unit is floored at 1 px: dragUnit 0.2 at density 2.75 gives 0.55, which is raised to
        // 1.0.
        val dragUnitPx = if (scaled < 1.0f) 1.0f else scaled
        detectDragGestures(
            onDragStart = { isDragging.value = true },
            onDragEnd = { isDragging.value = false },
            onDragCancel = { isDragging.value = false },
            onDrag = ChangeHandlerLambda(onDrag, dragUnitPx),
        )
    }
}
