/*
 * Maps one animated State onto a graphics layer, with kind choosing the property. Kinds 0 and 4
 * set the same uniform scale on both axes, kinds 1 to 3 set alpha, and any other kind reads a Dp
 * and sets horizontal translation.
 */
package app.drawer

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Dp

/**
 * GraphicsLayerSetter applies an animated value to a graphics layer.
 */
internal class GraphicsLayerSetter(
    private val kind: Int,
    private val animatedValue: State<*>,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayerScope: GraphicsLayerScope) {
        when (kind) {
            0 -> {
                graphicsLayerScope.scaleX = (animatedValue.value as Number).toFloat()
                graphicsLayerScope.scaleY = (animatedValue.value as Number).toFloat()
            }
            1, 2, 3 -> {
                graphicsLayerScope.alpha = (animatedValue.value as Number).toFloat()
            }
            4 -> {
                graphicsLayerScope.scaleX = (animatedValue.value as Number).toFloat()
                graphicsLayerScope.scaleY = (animatedValue.value as Number).toFloat()
            }
            else -> {
                val offset = animatedValue.value as Dp
                // toPx needs a Density, which the layer scope supplies; for example 8.dp at
                // density 2 gives a translationX of 16 pixels.
                graphicsLayerScope.translationX = with(graphicsLayerScope) { offset.toPx() }
            }
        }
    }
}
