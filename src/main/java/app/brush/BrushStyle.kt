package app.brush

import app.brush.o_2
import u0.M_2

/**
 * Стиль кисти с прозрачностью - обёртка для Brush.
 */
class BrushStyle(
    val brush: M_2,
    val alpha: Float
) : o_2 {
    override fun a(): Float = alpha

    override fun b(): Long = androidx.compose.ui.graphics.Color.h

    override fun c(): u0.o_2 = brush

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrushStyle) return false
        // compareTo instead of == makes NaN alphas equal and keeps 0.0 and -0.0 apart, which
        // matches alpha.hashCode().
        return brush == other.brush && alpha.compareTo(other.alpha) == 0
    }

    override fun hashCode(): Int {
        var result = brush.hashCode()
        result = 31 * result + alpha.hashCode()
        return result
    }

    override fun toString(): String = "BrushStyle(value=$brush, alpha=$alpha)"
}
