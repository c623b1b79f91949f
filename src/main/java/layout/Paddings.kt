package layout

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * Facade for foundation-layout's padding modifiers as lowered code calls them: dp as plain floats and a default
 * mask (bit i set = the i-th padding argument is left at its default, 0).
 */
object Paddings {
    @JvmStatic fun paddingAll(modifier: Modifier, all: Float): Modifier = modifier.padding(Dp(all))

    @JvmStatic
    fun paddingSymmetric(modifier: Modifier, horizontal: Float, vertical: Float, defaults: Int): Modifier =
        modifier.padding(horizontal = dp(horizontal, defaults, 0), vertical = dp(vertical, defaults, 1))

    @JvmStatic
    fun padding(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, defaults: Int): Modifier =
        modifier.padding(dp(start, defaults, 0), dp(top, defaults, 1), dp(end, defaults, 2), dp(bottom, defaults, 3))

    private fun dp(value: Float, defaults: Int, bit: Int) = if (defaults and (1 shl bit) != 0) Dp(0f) else Dp(value)
}
