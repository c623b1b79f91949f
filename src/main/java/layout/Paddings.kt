package layout

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * Facade for foundation-layout's padding modifiers as lowered code calls them: dp as plain numbers and a default
 * mask (bit i set = the i-th padding argument is left at its default, 0).
 */
object Paddings {
    @JvmStatic fun paddingAll(modifier: Modifier, all: Number): Modifier = modifier.padding(Dp(all.toFloat()))

    @JvmStatic
    fun paddingSymmetric(modifier: Modifier, horizontal: Number, vertical: Number, defaults: Int): Modifier =
        modifier.padding(horizontal = dp(horizontal, defaults, 0), vertical = dp(vertical, defaults, 1))

    @JvmStatic
    fun padding(modifier: Modifier, start: Number, top: Number, end: Number, bottom: Number, defaults: Int): Modifier =
        modifier.padding(dp(start, defaults, 0), dp(top, defaults, 1), dp(end, defaults, 2), dp(bottom, defaults, 3))

    /** `PaddingValues(start, top, end, bottom)` in dp (lowered `B.C0_2(…)`). */
    @JvmStatic
    fun values(start: Number, top: Number, end: Number, bottom: Number): PaddingValues =
        PaddingValues(Dp(start.toFloat()), Dp(top.toFloat()), Dp(end.toFloat()), Dp(bottom.toFloat()))

    private fun dp(value: Number, defaults: Int, bit: Int) = if (defaults and (1 shl bit) != 0) Dp(0f) else Dp(value.toFloat())
}
