/*
 * Describes a tail on the top edge. It reserves top padding equal to the tail height, keeps the
 * other sides at zero, and has buildPath draw the Top side.
 */
package app.shape

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.shape.TailSide.Top

internal data class TopShape(
    val width: Dp = 16.dp,
    val height: Dp = 12.dp,
    val bias: Float = 0.5f,
) : ChannelMeta {
    override val topPadding = height
    override val startPadding = 0.dp
    /**
     * Each padding copies the one before it, so end and bottom are zero.
     */
    override val endPadding = startPadding
    override val bottomPadding = endPadding

    override fun createOutline(size: Size, density: Density) = buildPath(
        channel = this,
        density = density,
        size = size,
        direction = Top,
    )

    override fun toString() = "Top(width=$width, height=$height, bias=$bias)"
}
