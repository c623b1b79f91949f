/*
 * Fills a path with a rounded rectangle inset by the channel's paddings, then adds the channel's
 * own outline, so the body and its tail form one path.
 */
package app.shape

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

internal class ShapeOutlineLambda(private val channel: ChannelMeta,
                                  private val density: Density,
                                  private val selectionCorner: Dp) : (
        Path,
        Size,
        LayoutDirection,
) -> Unit {
    override fun invoke(path: Path, size: Size, layoutDirection: LayoutDirection) {
        val left = density.run { channel.startPadding.toPx() }
        // Right and bottom are measured from the far edges. With a width of 100 px and an end
        // padding of 16 px, the body ends at 84 px.
        val right = size.width - density.run { channel.endPadding.toPx() }
        val top = density.run { channel.topPadding.toPx() }
        val bottom = size.height - density.run { channel.bottomPadding.toPx() }
        // One radius is used for all four corners.
        val radius = density.run { selectionCorner.toPx() }
        val rect = RoundRect(left, top, right, bottom, CornerRadius(radius))

        path.addRoundRect(rect)
        // The tail outline is built for the full size, not the inset rectangle.
        path.addPath(channel.createOutline(size, density))
    }
}
