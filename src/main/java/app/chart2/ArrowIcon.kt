package app.chart2

import kotlin.jvm.functions.Function1

class ArrowIcon(
    val pointUp: Boolean,
    val color: Long
) : Function1<w0.d_2, Unit> {
    override fun invoke(titleItem: w0.d_2) {
        // Size is packed as width in the high and height in the low 32 bits.
        val item = titleItem.d()
        val height = Float.fromBits((item and 0xffffffffL).toInt())
        val width = Float.fromBits((item shr 32).toInt())
        val path = u0.k.a()
        // The base spans 20% to 80% of the width at 35% height, with the tip at 72%. A 100x100 box
        // gives (20,35), (80,35), (50,72).
        if (pointUp) {
            val y = height * 0.35f
            path.f(0.2f * width, y)
            path.e(0.8f * width, y)
            path.e(width * 0.5f, height * 0.72f)
        } else {
            // The same triangle turned a quarter: its base lies on x = 35% and its tip is at 72%
            // of the width.
            val x = 0.35f * width
            path.f(x, height * 0.2f)
            path.e(x, height * 0.8f)
            path.e(width * 0.72f, height * 0.5f)
        }
        path.a.close()
        w0.d_2.C(titleItem, path, color, 0f, null, 60)
    }
}
