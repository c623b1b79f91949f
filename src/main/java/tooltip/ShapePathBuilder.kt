/*
 * Turns a shape description into pixel path segments. The class is itself a (Path) -> Unit, so an
 * instance can be passed wherever a path-building lambda is expected. Each call appends to the
 * given path and does not reset it. Shape dimensions are converted through the supplied Density,
 * while size is used directly as pixel coordinates.
 */
package tooltip

import app.shape.BottomShape
import app.shape.EndShape
import app.shape.StartShape
import app.shape.TopShape
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.Density

/**
 * Adds the outline of [shape] to a path: a rounded rectangle for a highlighted view,
 * or a triangular tooltip arrow placed at the matching edge of [size].
 */
class ShapePathBuilder(
    private val size: Size,
    private val shape: Any,
    private val density: Density
) : (Path) -> Unit {

    /**
     * A shape of any other type matches no branch and leaves the path unchanged.
     */
    override fun invoke(path: Path) {
        when (shape) {
            is RoundedShape -> path.addRoundRect(
                RoundRect(
                    rect = Rect(Offset.Zero, size),
                    topLeft = with(density) {
                        // All four corners get the same circular radius from shape.radius, and the
                        // rectangle spans the whole size from the origin.
                        CornerRadius(
                            shape.radius.toPx(),
                            shape.radius.toPx()
                        )
                    },
                    topRight = with(density) {
                        CornerRadius(
                            shape.radius.toPx(),
                            shape.radius.toPx()
                        )
                    },
                    bottomLeft = with(density) {
                        CornerRadius(
                            shape.radius.toPx(),
                            shape.radius.toPx()
                        )
                    },
                    bottomRight = with(density) {
                        CornerRadius(
                            shape.radius.toPx(),
                            shape.radius.toPx()
                        )
                    }
                )
            )
            is BottomShape -> {
                val triangleWidth = with(density) { shape.width.toPx() }
                val triangleHeight = with(density) { shape.height.toPx() }
                path.apply {
                    // The arrow points down, with its base triangleHeight above the bottom edge
                    // and its tip on the bottom edge, centred at bias times width. For example,
                    // width 200, bias 0.25 and triangle width 20 give a base from x=40 to x=60 and
                    // a tip at x=50.
                    moveTo(
                        size.width * shape.bias - triangleWidth / 2,
                        size.height - triangleHeight
                    )
                    lineTo(size.width * shape.bias, size.height)
                    lineTo(
                        size.width * shape.bias + triangleWidth / 2,
                        size.height - triangleHeight
                    )
                }
            }
            is TopShape -> {
                val triangleWidth = with(density) { shape.width.toPx() }
                val triangleHeight = with(density) { shape.height.toPx() }
                path.apply {
                    // This mirrors the bottom case: the tip sits at y=0 and the base at
                    // triangleHeight, so the arrow points up.
                    moveTo(
                        size.width * shape.bias - triangleWidth / 2,
                        triangleHeight
                    )
                    lineTo(size.width * shape.bias, 0F)
                    lineTo(
                        size.width * shape.bias + triangleWidth / 2,
                        triangleHeight
                    )
                }
            }
            is StartShape -> {
                val triangleWidth = with(density) { shape.width.toPx() }
                val triangleHeight = with(density) { shape.height.toPx() }
                path.apply {
                    // The arrow is centred at half the height without any bias. The tip sits at
                    // x=0 and the base at x=triangleWidth, so it points left.
                    moveTo(
                        triangleWidth,
                        size.height * 0.5F - triangleHeight / 2
                    )
                    lineTo(0F, size.height * 0.5F)
                    lineTo(
                        triangleWidth,
                        size.height * 0.5F + triangleHeight / 2
                    )
                }
            }
            is EndShape -> {
                val triangleWidth = with(density) { shape.width.toPx() }
                val triangleHeight = with(density) { shape.height.toPx() }
                path.apply {
                    // The tip sits on the right edge with the base triangleWidth inside it. A
                    // height of 100 and a triangle height of 16 give a base from y=42 to y=58.
                    moveTo(
                        size.width - triangleWidth,
                        size.height * 0.5F - triangleHeight / 2
                    )
                    lineTo(size.width, size.height * 0.5F)
                    lineTo(
                        size.width - triangleWidth,
                        size.height * 0.5F + triangleHeight / 2
                    )
                }

            }
        }
    }
}
