package app.shape

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/**
 * A tooltip body shape with its pointer (the tail) on one side: the paddings keep the band the
 * tail takes free, and createOutline gives the tail's path for the full size.
 */
internal interface ChannelMeta {
    val topPadding: Dp
    val startPadding: Dp
    val endPadding: Dp
    val bottomPadding: Dp

    fun createOutline(size: Size, density: Density): Path
}
