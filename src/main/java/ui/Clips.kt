package ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/** Facade for Modifier.clip and RoundedCornerShape(Dp) as lowered code calls them (corner size as a plain number, dp). */
object Clips {
    @JvmStatic fun clip(modifier: Modifier, shape: Shape): Modifier = modifier.clip(shape)

    @JvmStatic fun rounded(corner: Number): Shape = RoundedCornerShape(Dp(corner.toFloat()))
}
