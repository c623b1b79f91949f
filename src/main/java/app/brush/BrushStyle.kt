/*
 * Wraps a shader brush and an alpha as a text foreground style that reports Color.Unspecified as
 * its color, with equality, hashing and a string form built from the brush and the alpha only.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.brush

import androidx.compose.ui.text.style.TextForegroundStyle as o_2
import androidx.compose.ui.graphics.ShaderBrush as M_2

/**
 * Стиль кисти с прозрачностью - обёртка для Brush.
 */
class BrushStyle(
    override val brush: M_2,
    override val alpha: Float
) : o_2 {
    override val color: androidx.compose.ui.graphics.Color get() = androidx.compose.ui.graphics.Color.Unspecified

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrushStyle) return false
        // Float compareTo treats NaN as equal to NaN and tells 0.0 from -0.0, which agrees with
        // alpha.hashCode so equal styles hash alike.
        return brush == other.brush && alpha.compareTo(other.alpha) == 0
    }

    override fun hashCode(): Int {
        var result = brush.hashCode()
        result = 31 * result + alpha.hashCode()
        return result
    }

    override fun toString(): String = "BrushStyle(value=$brush, alpha=$alpha)"
}
