/*
 * One class serves two call shapes, picked by a mode tag: mode 0 re-runs progressBar with a stored
 * value and modifier, and mode 1 acts as a drag callback that consumes the pointer change and
 * reports its vertical movement.
 */
package app.ui3

import androidx.compose.runtime.Composer
import app.dialogs.StateFactory.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

/**
 * Either recomposes the progress bar or forwards a consumed vertical drag to a callback.
 */
internal class ChangeHandlerLambda private constructor(
    private val mode: Int,
    private val newValue: Float,
    private val target: Any,
) : Function2<Any?, Any?, Unit> {
    constructor(newValue: Float, target: Modifier, changed: Int) : this(0, newValue, target)

    /**
     * In this mode the newValue slot holds the drag unit in pixels, passed as the callback's
     * second argument.
     */
    constructor(onDrag: (Float, Float) -> Unit, dragUnitPx: Float) : this(
        1,
        dragUnitPx,
        onDrag,
    )

    override fun invoke(p1: Any?, p2: Any?) {
        when (mode) {
            0 -> {
                val composer = p1 as Composer
                val modifier = target as Modifier
                progressBar(
                    newValue,
                    modifier,
                    composer,
                    updateChangedFlags(1),
                )
            }
            else -> {
                // The argument order follows detectDragGestures' onDrag (change, dragAmount), and
                // only the y component is forwarded, so horizontal motion is dropped.
                val dragAmount = p2 as Offset
                val change = p1 as PointerInputChange
                // Marks the change consumed, so handlers that check consumption ignore this
                // movement.
                change.consume()
                @Suppress("UNCHECKED_CAST")
                (target as (Float, Float) -> Unit).invoke(dragAmount.y, newValue)
            }
        }
    }
}
