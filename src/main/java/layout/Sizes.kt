/*
 * Turns plain numbers into Dp and applies the matching foundation-layout modifier to the given
 * modifier, returning the extended chain for the caller to keep building. No state is kept beyond
 * the one shared fill-max-size element.
 */
package layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn

/**
 * Facade for foundation-layout's size modifiers as lowered code calls them: the modifier first, sizes as plain
 * floats (dp), and a default mask where the library call had defaults (bit 0 = min, bit 1 = max).
 */
object Sizes {
    /** The shared Modifier.fillMaxSize() element. */
    @JvmField
    val FillWholeMaxSize: Modifier = Modifier.fillMaxSize()

    /**
     * The fraction scales the incoming maximum width, so 0.5f takes half of it and 1f all of it.
     */
    @JvmStatic fun fillMaxWidth(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxWidth(fraction)

    @JvmStatic fun fillMaxSize(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxSize(fraction)

    @JvmStatic fun fillMaxHeight(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxHeight(fraction)

    /**
     * Number.toFloat lets Int or Double callers pass dp alike, so 48 becomes 48.dp.
     */
    @JvmStatic fun height(modifier: Modifier, height: Number): Modifier = modifier.height(Dp(height.toFloat()))

    @JvmStatic fun width(modifier: Modifier, width: Number): Modifier = modifier.width(Dp(width.toFloat()))

    /**
     * The single value sets both width and height, giving a square.
     */
    @JvmStatic fun size(modifier: Modifier, size: Number): Modifier = modifier.size(Dp(size.toFloat()))

    @JvmStatic fun size(modifier: Modifier, width: Number, height: Number): Modifier = modifier.size(Dp(width.toFloat()), Dp(height.toFloat()))

    /**
     * Mask bit 1 leaves min unspecified and bit 2 leaves max unspecified, meaning no bound on that
     * side; heightIn(m, 0, 200, 1) becomes heightIn(max = 200.dp).
     */
    @JvmStatic
    fun heightIn(modifier: Modifier, min: Number, max: Number, defaults: Int): Modifier =
        modifier.heightIn(if (defaults and 1 != 0) Dp.Unspecified else Dp(min.toFloat()), if (defaults and 2 != 0) Dp.Unspecified else Dp(max.toFloat()))

    /**
     * Uses the same mask as heightIn, so defaults 3 leaves both bounds unspecified and the width
     * unconstrained by this modifier.
     */
    @JvmStatic
    fun widthIn(modifier: Modifier, min: Number, max: Number, defaults: Int): Modifier =
        modifier.widthIn(if (defaults and 1 != 0) Dp.Unspecified else Dp(min.toFloat()), if (defaults and 2 != 0) Dp.Unspecified else Dp(max.toFloat()))
}
