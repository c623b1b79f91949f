package app.datetime

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import app.chart2.ChartSeries
import app.device.Device
import app.device2.DeviceUtils
import app.util.ProtocolUtils
import kotlinx.serialization.json.JsonBuilder
// import N0.L_2
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.ui.geometry.Offset
// import V0.A_2
// import V0.y_2
import java.lang.ref.WeakReference

/**
 * Each kind selects one fixed behaviour. p1 must have the type its branch casts to, or a
 * ClassCastException is thrown. Branches without a return yield Unit.
 */
class DispatchFunction(
    val kind: Int,
) : (Any?) -> Any?{

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // True once the referent has been cleared, so it works as a removal predicate.
                return (p1 as WeakReference<*>).get() == null
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                p1 as Map.Entry<String, String>
                return "${p1.key}=${p1.value}"
            }
            2 -> {
                p1 as Context
                val res = p1.packageManager
                    .queryIntentActivities(Intent().setAction(Intent.ACTION_PROCESS_TEXT).setType("text/plain"), 0)
                // Keeps this app's own handlers, plus exported ones that need no permission or
                // whose permission this app already holds.
                return res.filter {
                    p1.packageName == it.activityInfo.packageName ||
                            (it.activityInfo.exported && (it.activityInfo.permission == null ||
                                    p1.checkSelfPermission(it.activityInfo.permission!!) == PackageManager.PERMISSION_GRANTED))
                }
            }
            3 -> {
                p1 as Device
                return p1.record.encode(ProtocolUtils.typeFlagCode(p1.type, p1.flags))
            }
            4 -> {
                p1 as ByteArray
                return DeviceUtils.parseDeviceStatus(p1)
            }
            5 -> {
                p1 as Byte
                // Masking with 0xff drops sign extension, so byte -1 gives "ff" rather than "-1".
                // Padding turns 0x0A into "0a".
                return p1.toInt().and(0xff).toString(16).padStart(2, '0')
            }
            6 -> {
                p1 as Byte
                // Unpadded, so 0x0A gives "a" and the output is one or two characters long.
                return p1.toInt().and(0xff).toString(16)
            }
            7 -> {
                p1 as Byte
                return p1.toInt().and(0xff).toString(16)
            }
            8 -> {
                p1 as Byte
                return p1.toInt().and(0xff).toString(16).padStart(2, '0')
            }
            9 -> {
                p1 as List<*>
            }
            /* left out of the build: kinds 10 and 11 (obfuscated d1.j_2, and foundation's private unspecified-offset vector); no caller constructs them (README)
            10 -> {
                p1 as d1.j_2
            }
            11 -> {
                p1 as t0.b_2
                val packed = p1.a
                // Both halves holding the NaN sentinel map to W_2.a
                return if ((packed and 0x7fffffff7fffffffL) != 9205357640488583168L) {
                    // The high 32 bits hold the first float and the low 32 bits the second.
                    t.l_2(Float.fromBits((packed shr 32).toInt()), Float.fromBits((p1.a and 0xffffffffL).toInt()))
                } else {
                    W_2.a
                }
            }
            */
            12 -> {
                p1 as AnimationVector2D
                // Inverse of kind 11. Masking b keeps its sign extension out of the high half; for
                // b = -0f (bits 0x80000000) the high word would otherwise fill with ones.
                val packed = (p1.v1.toRawBits().toLong() shl 32) or (p1.v2.toRawBits().toLong() and 0xffffffffL)
                return Offset(packed)
            }
            /* left out of the build: kinds 13 (obfuscated T.g0_2); no caller constructs them (README)
            13 -> {
                return g0_2((p1 as Long))
            }
            */
            14 -> {
                p1 as Map.Entry<*, *>
                return "${p1.key}=${p1.value}"
            }
            15 -> {
                p1 as Map.Entry<*, *>
                return "${p1.key}=${p1.value}"
            }
            16 -> {
                p1 as ChartSeries
                // Field order is hidden flag, pinned, caption, note, joined by ';'.
                return StringBuilder().let { str ->
                    str.append(p1.isHidden)
                    str.append(";")
                    str.append(p1.pinned.value)
                    str.append(";")
                    str.append(p1.caption.value)
                    str.append(";")
                    str.append(p1.note.value)
                    str.toString()
                }
            }
            17 -> {
                p1 as ChartSeries
                // Format is sortOrder|serialNumber|alias.
                return buildString {
                    append(p1.sortOrder)
                    append('|')
                    append(p1.serialNumber)
                    append('|')
                    append(p1.alias)
                }
            }
            18 -> {
                p1 as JsonBuilder
                // Decoding then skips JSON keys that have no matching property instead of failing.
                p1.ignoreUnknownKeys = true
            }
            /* left out of the build: kinds 19 to 21 (obfuscated N0.L_2 anchors, semantics setters y_2.g/y_2.k); no caller constructs them (README)
            19 -> {
                p1 as L_2
                p1.c(V.o_2.b, p1.b().t().shr(32).toInt())
                p1.c(V.o_2.a, 0f)
            }
            20 -> {
                p1 as A_2
                y_2.g(p1, 0)
            }
            21 -> {
                p1 as A_2
                y_2.k(p1)
            }
            */
            22 -> {
                p1 as Float
                // Halves the value, e.g. 24f gives 12f.
                return p1 * 0.5f
            }
            /* left out of the build: kinds 23 to 28 and the other kinds (semantics setters y_2.g/y_2.k/w_2.x, obfuscated V.I2_2/V.e0_2); no caller constructs them (README)
            23 -> {
                p1 as A_2
                y_2.g(p1, 0)
            }
            24 -> {
                p1 as V.I2_2
                return true
            }
            25 -> {
                p1 as A_2
                y_2.k(p1)
            }
            26 -> {
                p1 as A_2
                p1.a(V0.w_2.x, Unit)
            }
            27 -> {
                p1 as A_2
            }
            28 -> {
                p1 as V.e0_2
                return true
            }
            else -> {
                p1 as A_2
            }
            */
            else -> throw IllegalArgumentException("DispatchFunction kind $kind is left out of the build")
        }
        return Unit
    }
}
