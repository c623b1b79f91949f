package app.ui.bubble

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

/** Layer block of a tooltip bubble: lifts it by [elevation] dp so that it casts a shadow. */
internal class BubbleLayer(private val elevation: Int, private val density: Density) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.shadowElevation = with(density) { elevation.dp.toPx() }
    }
}
