package material

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Facade for lowered CircularProgressIndicator(modifier, color, strokeWidth, trackColor, strokeCap) calls as the
 * callers order them (modifier, color, trackColor, strokeCap, strokeWidth); bit i of [defaults] = argument i takes
 * its default (the stroke cap always does).
 */
object ProgressIndicators {
    @JvmStatic
    fun circular(modifier: Modifier?, color: Long, trackColor: Long, strokeCap: Int, strokeWidth: Float, composer: Composer, changed: Int, defaults: Int) {
        fun given(bit: Int) = defaults and (1 shl bit) == 0
        val body: @Composable () -> Unit = {
            CircularProgressIndicator(
                modifier = if (given(0) && modifier != null) modifier else Modifier,
                color = if (given(1)) Color(color.toULong()) else ProgressIndicatorDefaults.circularColor,
                strokeWidth = if (given(4)) Dp(strokeWidth) else ProgressIndicatorDefaults.CircularStrokeWidth,
                trackColor = if (given(2)) Color(trackColor.toULong()) else ProgressIndicatorDefaults.circularIndeterminateTrackColor,
            )
        }
        @Suppress("UNCHECKED_CAST")
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }

    /** ChartScreenKt's form, in CircularProgressIndicator's own order (modifier, color, strokeWidth, trackColor, strokeCap, gapSize). */
    @JvmStatic
    fun circular(modifier: Modifier?, color: Long, strokeWidth: Float, trackColor: Long, strokeCap: Int, gapSize: Float, composer: Composer, changed: Int, defaults: Int) =
        circular(modifier, color, trackColor, strokeCap, strokeWidth, composer, changed, (defaults and 3) or (defaults shr 3 and 1 shl 2) or (defaults and 4 shl 2))

    /** Lowered LinearProgressIndicator(progress, modifier, color, trackColor, strokeCap, gapSize, drawStopIndicator); the last three take their defaults. */
    @JvmStatic
    fun linear(progress: Function0<*>, modifier: Modifier?, color: Long, trackColor: Long, strokeCap: Int, gapSize: Float, drawStopIndicator: Any?, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = {
            LinearProgressIndicator(
                progress = { (progress() as Number).toFloat() }, modifier = modifier ?: Modifier,
                color = Color(color.toULong()), trackColor = Color(trackColor.toULong()),
            )
        }
        @Suppress("UNCHECKED_CAST")
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
