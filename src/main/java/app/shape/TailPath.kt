package app.shape

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.Density

/** The edge of a tooltip shape that carries its tail. */
internal enum class TailSide { Top, Bottom, Start, End }

/**
 * The tail of [channel] on its [direction] edge: a triangle whose base lies on the inner side of
 * the padding band and whose tip touches the outer edge. Along the edge the base is the shape's
 * width (Top/Bottom) or height (Start/End) long, centred at bias of that edge and kept inside it.
 */
internal fun buildPath(channel: ChannelMeta, density: Density, size: Size, direction: TailSide): Path {
    val (base, bias) = when (channel) {
        is TopShape -> channel.width to channel.bias
        is BottomShape -> channel.width to channel.bias
        is StartShape -> channel.height to channel.bias
        is EndShape -> channel.height to channel.bias
        else -> return Path()
    }
    val half = with(density) { base.toPx() } / 2f
    val path = Path()
    when (direction) {
        TailSide.Top, TailSide.Bottom -> {
            val band = with(density) { (if (direction == TailSide.Top) channel.topPadding else channel.bottomPadding).toPx() }
            val centre = (size.width * bias).coerceIn(half, (size.width - half).coerceAtLeast(half))
            val inner = if (direction == TailSide.Top) band else size.height - band
            val outer = if (direction == TailSide.Top) 0f else size.height
            path.moveTo(centre - half, inner)
            path.lineTo(centre, outer)
            path.lineTo(centre + half, inner)
        }
        TailSide.Start, TailSide.End -> {
            val band = with(density) { (if (direction == TailSide.Start) channel.startPadding else channel.endPadding).toPx() }
            val centre = (size.height * bias).coerceIn(half, (size.height - half).coerceAtLeast(half))
            val inner = if (direction == TailSide.Start) band else size.width - band
            val outer = if (direction == TailSide.Start) 0f else size.width
            path.moveTo(inner, centre - half)
            path.lineTo(outer, centre)
            path.lineTo(inner, centre + half)
        }
    }
    path.close()
    return path
}
