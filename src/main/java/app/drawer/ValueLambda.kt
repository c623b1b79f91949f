package app.drawer

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Placeable

/**
 * One Function1 whose behaviour is picked by mode. The two constructors differ only in parameter
 * order. Any mode outside 0 to 4 treats target as MutableState<Boolean>.
 */
public final class ValueLambda : kotlin.jvm.functions.Function1<Any?, Any?> {
    public final val mode: Int
    public final val target: Any?
    public final val enabled: Boolean

    public constructor(target: Any?, enabled: Boolean, mode: Int) {
        this.mode = mode
        this.target = target
        this.enabled = enabled
    }

    public constructor(enabled: Boolean, target: Any?, mode: Int) {
        this.mode = mode
        this.enabled = enabled
        this.target = target
    }

    override fun invoke(param1: Any?): Any? {
        when (mode) {
            0 -> {
                val placeable = target as Placeable
                val placementScope = param1 as Placeable.PlacementScope
                if (enabled) {
                    with(placementScope) { placeable.place(0, 0, 0.0f) }
                }
                return kotlin.Unit
            }
            /* left out of the build: modes 1-4 (obfuscated graphics-layer, material3 sheet/swipe and pointer internals: u0.L_2, V.r3_2, V0, H0, V.i2_2, d.f, e2.c_2, unidentified); no caller constructs them (README)
            1 -> {
                val backup = target as Function0<*>
                (param1 as u0.L_2).c(
                    if (enabled) 1f else (backup.invoke() as Number).toFloat()
                )
                return kotlin.Unit
            }
            2 -> {
                val backup = target as V.r3_2
                val request = param1 as V0.A_2
                if (!enabled) {
                    request.a(V0.w_2.i, kotlin.Unit)
                }
                V0.y_2.i(request, V.o3_2.m(backup.c.g()))
                V0.y_2.e(request, V.V2_2(backup, 2))
                return kotlin.Unit
            }
            3 -> {
                val lift = target as V.i2_2
                val request = param1 as H0.x_2
                // the x coordinate is packed in the upper 32 bits
                val f = java.lang.Float.intBitsToFloat((H0.w_2.h(request, false) shr 32).toInt())
                // When lift.e() is true the x offset is mirrored, so 12.5 becomes -12.5.
                lift.f(if (lift.e()) -f else f, enabled)
                request.a()
                return kotlin.Unit
            }
            4 -> {
                val callbacks = target as d.f
                val owner = param1 as e2.c_2
                // Both callbacks receive the same enabled value.
                callbacks.a.e(enabled)
                callbacks.b.f(enabled)
                return d.d_2(owner, callbacks)
            }
            */
            else -> {
                val state = target as MutableState<Boolean>
                val flag = param1 as Boolean
                // The incoming flag is ignored when not enabled.
                if (enabled) {
                    state.value = flag
                }
                return kotlin.Unit
            }
        }
    }
}
