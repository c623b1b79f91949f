/*
 * Measures a single child and reports a layout, with flag deciding whether the child shows. In
 * mode 0 the child is always measured and its size kept, while ValueLambda places it only when
 * flag is true. Any other mode measures only when flag is true, and otherwise reports a 0 by 0
 * layout with nothing placed.
 */
package app.drawer

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

public final class MeasureLambda(public final val flag: Boolean, public final val mode: Int) : kotlin.jvm.functions.Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, measurable: Any?, constraints: Any?): Any? {
        val mode = this.mode
        val measureScope = scope as MeasureScope
        val measurableItem = measurable as Measurable
        val layoutConstraints = constraints as Constraints
        if (mode == 0) {
            val placeable = measurableItem.measure(layoutConstraints)
            val width = placeable.width
            val height = placeable.height
            // With mode 0, ValueLambda places the child at 0,0 with zIndex 0 only if flag is true,
            // so a hidden child still takes its measured space.
            val placement = ValueLambda(this.flag, placeable, 0)
            return measureScope.layout(width, height, emptyMap()) { placement(this) }
        } else {
            val visible = this.flag
            val alignmentLines = emptyMap<androidx.compose.ui.layout.AlignmentLine, Int>()
            val result: MeasureResult
            if (visible) {
                val placeable = measurableItem.measure(layoutConstraints)
                result = measureScope.layout(placeable.width, placeable.height, alignmentLines) { placeable.placeRelative(0, 0) }
            } else {
                // The child is never measured on this path, so it takes no space.
                result = measureScope.layout(0, 0, alignmentLines) {}
            }
            return result
        }
    }
}
