/*
 * Wraps the density and the packed constraints that are given to box content. It turns the maximum
 * sizes into dp and compares instances by value.
 */
package app.ui.callbacks

import app.ui.layout.MeasureScope
import app.ui.modifier.Alignment
import androidx.compose.ui.Modifier
import app.ui.unit.Constraints
import app.ui.unit.Density

class BoxWithConstraintsScopeImpl(
    density: MeasureScope,
    constraints: Long
) : BoxWithConstraintsScope {

    @JvmField
    val density: Density = density

    @JvmField
    val constraints: Long = constraints

    /**
     * Tags the modifier with BoxChildData holding the alignment and false, for the parent layout
     * to read.
     */
    override fun Modifier.align(alignment: Alignment) = this.then(BoxChildData(alignment, false))

    /**
     * With no width bound this gives positive infinity. Otherwise the pixel maximum is converted
     * to dp through the density.
     */
    val maxWidth: Float
        get() = if (Constraints.hasBoundedWidth(constraints)) {
            density.toDp(Constraints.maxWidth(constraints))
        } else {
            Float.POSITIVE_INFINITY
        }

    val maxHeight: Float
        get() = if (Constraints.hasBoundedHeight(constraints)) {
            density.toDp(Constraints.maxHeight(constraints))
        } else {
            Float.POSITIVE_INFINITY
        }

    /**
     * Two scopes are equal when they are the same object, or when both the density and the
     * constraints match, as judged by Constraints.areEqual.
     */
    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is BoxWithConstraintsScopeImpl) {
                if (density == other.density && Constraints.areEqual(constraints, other.constraints)) {
                    return true
                }
            }
            return false
        }
        return true
    }

    override fun hashCode(): Int = density.hashCode() * 31 + constraints.hashCode()

    override fun toString(): String =
        "BoxWithConstraintsScopeImpl(density=" + density + ", constraints=" + Constraints.asString(constraints) + ")"
}
