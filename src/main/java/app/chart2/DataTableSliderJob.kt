/*
 * Runs an endless pointer loop over a slider area inset by padding on the left and endPadding on
 * the right. Wheel scrolls become zoom and channel-highlight steps, and hover moves become cursor
 * positions. Each event's x is mapped to a 0..1 fraction of the inset width, which both zoom and
 * the cursor use. It needs a pointer input scope and does not return normally.
 */
package app.chart2

import androidx.compose.ui.input.pointer.PointerEventPass as PointerPass
import androidx.compose.ui.input.pointer.AwaitPointerEventScope as PointerScope
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.isAltPressed
import androidx.compose.ui.input.pointer.isShiftPressed

internal class DataTableSliderJob(
    private val padding: Float,
    private val endPadding: Float,
    private val slider: ChartState,
    private val rows: List<*>,
) {
    suspend operator fun PointerScope.invoke() {
        while (true) {
            val event = awaitPointerEvent(PointerPass.Main)
            val changes = event.changes
            val target = changes.firstOrNull() ?: continue
            val position = target.position.packedValue
            val sliderWidth = size.width.toFloat() - padding - endPadding
            // Kept at least 1 so a slider narrower than both paddings never divides by zero.
            val totalWidth = sliderWidth.coerceAtLeast(1f)
            // Compose packs x into the high 32 bits of an Offset and y into the low 32 bits.
            val targetX = Float.fromBits((position shr 32).toInt())
            val inBounds = padding <= targetX && targetX <= padding + totalWidth
            // Example: width 220 with both paddings 10 gives totalWidth 200, so x 110 maps to 0.5
            // and x 5 clamps to 0.
            val normalized = ((Float.fromBits((position shr 32).toInt()) - padding) / totalWidth).coerceIn(0f, 1f)

            when (event.type) {
                PointerEventType.Scroll -> {
                    val scroll = changes.firstOrNull()?.scrollDelta
                    // Vertical scroll amount, falling back to the horizontal one.
                    val scaledX = if (scroll == null) {
                        0f
                    } else {
                        val packed = scroll.packedValue
                        val vertical = Float.fromBits((packed and 0xffffffffL).toInt())
                        if (vertical == 0f) Float.fromBits((packed shr 32).toInt()) else vertical
                    }
                    val modifiers = event.keyboardModifiers
                    // Shift alone limits a scroll to zoom and Alt alone limits it to highlighting;
                    // both or neither apply both.
                    val firstOnly = modifiers.isShiftPressed && !modifiers.isAltPressed
                    val secondOnly = modifiers.isAltPressed && !modifiers.isShiftPressed
                    // Consumed only inside the slider, so scrolls elsewhere stay unconsumed for
                    // other handlers.
                    if (inBounds) {
                        changes.forEach { it.consume() }
                    }
                    // Negative scroll scales by 0.8 and positive by its inverse 1.25, so one step
                    // each way cancels out; zero does nothing.
                    if (scaledX < 0f) {
                        if (!secondOnly) {
                            slider.zoom(
                                0.8f,
                                normalized,
                            )
                        }
                        if (!firstOnly) {
                            slider.highlightChannels(0.8f, rows as Collection<Int>)
                        }
                    } else if (scaledX > 0f) {
                        if (!secondOnly) {
                            slider.zoom(
                                1.25f,
                                normalized,
                            )
                        }
                        if (!firstOnly) {
                            slider.highlightChannels(1.25f, rows as Collection<Int>)
                        }
                    }
                }
                PointerEventType.Move -> {
                    val anyPressed = changes.any { it.pressed }
                    // The cursor follows hover only while it is shown, inside the slider and with
                    // no button held.
                    if (slider.getShowCursor() && inBounds && !anyPressed) {
                        slider.cursorXState.value = normalized
                    }
                }
                // Leaving the area clears the cursor only when it is not set to stay shown.
                PointerEventType.Exit -> if (!slider.getShowCursor()) {
                    slider.cursorXState.value = null
                }
            }
        }
    }
}
