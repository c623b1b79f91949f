/*
 * Describes a tail on the bottom edge. Only bottom padding is reserved, equal to the tail height,
 * and buildPath draws the outline for the Bottom side.
 */
package app.shape

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.shape.TailSide.Bottom

internal data class BottomShape(
    val width: Dp = 16.dp,
    val height: Dp = 12.dp,
    val bias: Float = 0.5f,
) : ChannelMeta {
    override val bottomPadding = height
    override val startPadding = 0.dp
    /**
     * Each padding copies the one before it, so end and top both end up zero.
     */
    override val endPadding = startPadding
    override val topPadding = endPadding

    override fun createOutline(size: Size, density: Density) = buildPath(
        channel = this,
        density = density,
        size = size,
        direction = Bottom,
    )

    override fun toString() = "Bottom(width=$width, height=$height, bias=$bias)"
}
