package app.session3

import android.graphics.Typeface
import app.chart2.StringKey
import app.chart2.StringResources
import app.device2.ActionLambda
import app.device2.LoadingProgress
import app.loading.SessionLoadCallbacks

/**
 * Picks one of three bodies by `invoke`. Each casts `target` and all four arguments to that body's
 * types, so a mismatched call throws ClassCastException.
 */
internal class DispatchFunction4(
    private val target: Any,
    private val invoke: Int
) : (Any?, Any?, Any?, Any?) -> Any {
    override fun invoke(p0: Any?, p1: Any?, p2: Any?, p3: Any?): Any = when (invoke) {
        0 -> {
            val p0 = p0 as Int
            val p1 = p1 as Int
            val p2 = p2 as Int
            val p3 = p3 as Int
            // p0 is zero-based and shown as p0 + 1. p2 and p3 are shown after integer division by
            // 1024, with p3 taken as at least 1. For example, p0 = 0, p2 = 2048 and p3 = 5000 show
            // 1, 2 and 4.
            val owner = target as SessionLoadCallbacks
            (owner.onProgress as ActionLambda).invoke(LoadingProgress(true, StringResources.getText(StringKey.LOADING_STEP2_SESSION_FMT, p0 + 1, p1, p2 / 1024, (if (p3 >= 1) { p3 } else { 1 }) / 1024), p0 + 1, p1, p2, p3))
            Unit
        }
        /* left out of the build: Compose text-selection and font-loading internals under obfuscated names (T.a0_2, L0.u_2, t0.b_2, c1.*, g1.c_2); no file constructs kinds 1 and 2 (README)
        1 -> {
            val p0 = p0 as Boolean
            val p1 = p1 as L0.u_2
            val p2 = p2 as t0.b_2
            val p3 = p3 as T.z_2
            val owner = target as T.a0_2
            // Outside the layout's bounds the position is clamped into them.
            val size: Long = p1.t()
            // The width sits in the high 32 bits and the height in the low 32 bits. The position
            // packs the raw bits of two floats the same way.
            val width = (size shr 32).toInt().toFloat()
            val height = (size and 0xffffffffL).toInt().toFloat()
            var position: Long = p2.a
            val x = Float.fromBits((position shr 32).toInt())
            val y = Float.fromBits((position and 0xffffffffL).toInt())
            if (!(0f <= x && x <= width && 0f <= y && y <= height)) {
                val clampedX = if (x < 0f) 0f else if (x > width) width else x
                val clampedY = if (y < 0f) 0f else if (y > height) height else y
                // The low half is masked so that sign-extended y bits cannot overwrite x in the
                // high half.
                position = (clampedX.toRawBits().toLong() shl 32) or (clampedY.toRawBits().toLong() and 0xffffffffL)
            }
            val size2: Long = owner.a(p1, position)
            // Nothing happens when the converted position is the sentinel value.
            if ((size2 and 0x7fffffff7fffffffL) != 9205357640488583168L) {
                owner.k(p0)
                owner.t = null
                owner.n(size2, 9205357640488583168L, false, p3)
                s0.u_2.a(owner.h)
                owner.x = false
                owner.o()
                owner.u = true
            }
            Unit
        }
        else -> {
            val p0 = p0 as c1.j_2
            val p1 = p1 as c1.v_2
            val p2 = p2 as c1.p_2
            val p3 = p3 as c1.q_2
            val owner = target as g1.c_2
            val predicate = (owner.e as c1.k).b(p0, p1, p2.a, p3.a)
            // Any result other than c1.E_2 is wrapped together with the current owner.j, and the
            // wrapper replaces owner.j.
            if (predicate !is c1.E_2) {
                val holder = D.h_2(predicate, owner.j)
                owner.j = holder
                holder.c as Typeface
            } else {
                predicate.a as Typeface
            }
        }
        */
        else -> throw IllegalArgumentException("DispatchFunction4 kind $invoke is left out of the build")
    }
}
