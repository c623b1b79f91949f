/*
 * Paints a narrow indicator bar into a DrawScope as a drawing lambda, computing size and position
 * from its constructor values on every invocation.
 */
package app.preview

import app.report.screen.AccountInfo
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

/**
 * Draws a thin, rounded vertical bar centred horizontally; its height follows
 * [fraction] and its top is shifted down by [fillFactor] of the free space.
 */
internal class ProgressIndicatorDrawer(
    val fraction: Float,
    val fillFactor: Float,
    val gradient: AccountInfo,
) : (DrawScope) -> Unit {

    override operator fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            val sizePx: Float = 3.dp.toPx()
            val heightPx: Float = size.height
            // The bar is fraction of the height, at least 28dp but never taller than the canvas;
            // with height 200px, fraction 0.5 and fillFactor 0.5 it is 100px tall with a gap of
            // (200 - 100) * 0.5 = 50px.
            val available: Float = (heightPx * fraction)
                .coerceAtLeast(28.dp.toPx())
                .coerceAtMost(heightPx)
            val gap: Float = (heightPx - available).coerceAtLeast(0f) * fillFactor
            val horizontalOffset: Float = (size.width - sizePx) / 2f
            val trackColor = gradient.color.copy(alpha = 0.45f)
            // A corner radius of half the 3dp width fully rounds both ends.
            drawRoundRect(
                color = trackColor,
                topLeft = Offset(horizontalOffset, gap),
                size = Size(sizePx, available),
                cornerRadius = CornerRadius(sizePx / 2f, sizePx / 2f),
            )
        }
    }
}
