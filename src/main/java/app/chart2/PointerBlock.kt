package app.chart2

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset

/**
 * The chart's tap handlers beside the cursor tap (SliderDragHandler hands them to detectTapGestures). Kind 1, the
 * double tap: when [enabled], the view window goes back to the whole data and the channels [keys] lose their value
 * zoom and pan (guess: the detector's first handler, as the only one SliderDragHandler passes besides the tap).
 */
class PointerBlock(private val enabled: Boolean, private val dragState: ChartState, private val keys: List<*>, private val kind: Int) :
    (Offset) -> Unit {
    override fun invoke(position: Offset) {
        if (kind != 1 || !enabled) return
        dragState.setViewStart(0f)
        dragState.setViewEnd(1f)
        dragState.removeChannels(keys.filterIsInstance<Int>())
    }

    companion object {
        /** The detector's default press handler (none), for the Java caller. */
        @JvmField
        val NO_PRESS: suspend PressGestureScope.(Offset) -> Unit = {}
    }
}
