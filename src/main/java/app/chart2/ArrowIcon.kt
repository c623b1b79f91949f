/*
 * Draws a filled triangle into a DrawScope, scaled to the scope's size and filled with the color
 * passed as a packed Long. With pointUp set, the base is horizontal at 35% of the height and the
 * tip is below it. Otherwise the base is vertical at 35% of the width and the tip is to its right.
 */
package app.chart2

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.jvm.functions.Function1

class ArrowIcon(
    val pointUp: Boolean,
    val color: Long
) : Function1<DrawScope, Unit> {
    override fun invoke(titleItem: DrawScope) {
        // Size is packed as width in the high and height in the low 32 bits.
        val item = titleItem.size.run { (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL) }
        val height = Float.fromBits((item and 0xffffffffL).toInt())
        val width = Float.fromBits((item shr 32).toInt())
        val path = Path()
        if (pointUp) {
            val y = height * 0.35f
            // On a 100 by 100 scope the base runs from (20,35) to (80,35) and the tip is at
            // (50,72).
            path.moveTo(0.2f * width, y)
            path.lineTo(0.8f * width, y)
            path.lineTo(width * 0.5f, height * 0.72f)
        } else {
            val x = 0.35f * width
            path.moveTo(x, height * 0.2f)
            path.lineTo(x, height * 0.8f)
            path.lineTo(width * 0.72f, height * 0.5f)
        }
        path.close()
        titleItem.drawPath(path, Color(color.toULong()))
    }
}
