/*
 * Describes a tail on the end edge. It reserves end padding equal to the tail width, leaves the
 * other sides at zero, and has buildPath draw the End side.
 */
package app.shape

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.shape.TailSide.End

internal data class EndShape(
    val width: Dp = 16.dp,
    val height: Dp = 12.dp,
    val bias: Float = 0.5f,
) : ChannelMeta {
    /**
     * Width, not height, is reserved here, so a default tail takes 16 dp at the end.
     */
    override val endPadding = width
    override val topPadding = 0.dp
    override val startPadding = topPadding
    override val bottomPadding = startPadding

    override fun createOutline(size: Size, density: Density) = buildPath(
        channel = this,
        density = density,
        size = size,
        direction = End,
    )

    override fun toString() = "End(width=$width, height=$height, bias=$bias)"
}
