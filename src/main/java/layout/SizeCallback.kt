package layout

import androidx.compose.ui.unit.IntSize

/** Hands a chart's measured size on to the screen's size listener (ChartScreenKt's onSizeChanged, kinds 3 and 4). */
class SizeCallback(private val kind: Int, private val onSize: (Any?) -> Unit) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) = onSize(size)
}
