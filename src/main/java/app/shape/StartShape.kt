/*
 * Describes a tail on the start edge. It reserves start padding equal to the tail width, keeps the
 * other sides at zero, and has buildPath draw the Start side.
 */
package app.shape

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.shape.TailSide.Start

internal data class StartShape(
    val width: Dp = 16.dp,
    val height: Dp = 12.dp,
    val bias: Float = 0.5f,
) : ChannelMeta {
    override val startPadding = width
    override val topPadding = 0.dp
    /**
     * Each padding copies the one before it, so end and bottom are zero.
     */
    override val endPadding = topPadding
    override val bottomPadding = endPadding

    override fun createOutline(size: Size, density: Density) = buildPath(
        channel = this,
        density = density,
        size = size,
        direction = Start,
    )

    override fun toString() = "Start(width=$width, height=$height, bias=$bias)"
}
