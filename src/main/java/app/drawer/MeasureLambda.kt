package app.drawer

import app.imaging.ImageTintLambda

public final class MeasureLambda(public final val flag: Boolean, public final val mode: Int) : kotlin.jvm.functions.Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, measurable: Any?, constraints: Any?): Any? {
        val mode = this.mode
        val measureScope = scope as L0.S_2
        val measurableItem = measurable as L0.O_2
        val layoutConstraints = constraints as k1.a_2
        // Mode 0 always measures and reports the child's size. Whether it is placed depends on
        // flag inside ValueLambda mode 0.
        if (mode == 0) {
            val placeable = measurableItem.F(layoutConstraints.a)
            val width = placeable.a_4
            val height = placeable.b
            val placement = ValueLambda(this.flag, placeable, 0)
            return measureScope.t0(width, height, emptyMap<Any?, Any?>(), placement)
        } else {
            val visible = this.flag
            val alignmentLines = emptyMap<Any?, Any?>()
            val result: L0.Q_2
            if (visible) {
                val placeable = measurableItem.F(layoutConstraints.a)
                result = measureScope.t0(placeable.a_4, placeable.b, alignmentLines, B.k(placeable, 14))
            } else {
                val placement = ImageTintLambda(4)
                result = measureScope.t0(0, 0, alignmentLines, placement)
            }
            return result
        }
    }
}
