/*
 * Rebuilds a lowered material3 Surface call and runs it in the caller's composition. Colors arrive
 * as packed longs, and each argument whose bit in the defaults mask is set (or that is null) is
 * swapped for a fallback: Modifier, RectangleShape, the theme's surface color, contentColorFor of
 * that color, 0 dp elevations and no border. The caller's content lambda then composes inside the
 * real Surface.
 */
package material

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.Surface
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/**
 * Facade for lowered material3 Surface(modifier, shape, color, contentColor, tonalElevation,
 * shadowElevation, border, content) calls; bit i of [defaults] = argument i takes its default.
 */
object Surfaces {
    @JvmStatic
    fun surface(
        modifier: Modifier?, shape: Shape?, color: Long, contentColor: Long, tonalElevation: Float, shadowElevation: Float,
        border: BorderStroke?, content: Function2<Composer, Int, Any?>, composer: Composer, changed: Int, defaults: Int,
    ) {
        // A clear bit means the caller supplied the argument. For example, defaults = 65 sets bits
        // 0 and 6, so modifier becomes Modifier and border becomes null.
        fun given(bit: Int) = defaults and (1 shl bit) == 0
        // Fallbacks are resolved inside the composable because MaterialTheme.colorScheme can only
        // be read during composition.
        val body: @Composable () -> Unit = {
            val surfaceColor = if (given(2)) Color(color.toULong()) else MaterialTheme.colorScheme.surface
            Surface(
                modifier = if (given(0) && modifier != null) modifier else Modifier,
                shape = if (given(1) && shape != null) shape else RectangleShape,
                color = surfaceColor,
                contentColor = if (given(3) && contentColor != 0L) Color(contentColor.toULong()) else androidx.compose.material3.contentColorFor(surfaceColor),
                tonalElevation = Dp(if (given(4)) tonalElevation else 0f),
                shadowElevation = Dp(if (given(5)) shadowElevation else 0f),
                border = if (given(6)) border else null,
            ) {
                // The content runs with currentComposer, so it composes inside Surface's content
                // slot rather than the outer composer's group.
                @Suppress("UNCHECKED_CAST")
                (content as Function2<Composer, Int, Unit>).invoke(androidx.compose.runtime.currentComposer, 0)
            }
        }
        // The caller's changed word is not passed on: the body always runs with a changed word of
        // 0.
        @Suppress("UNCHECKED_CAST")
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
