package app.ui.datatable

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.ui.unit.Dp
import ecl.library.FileValidator
/* left out of the build: library internals or names in no file (README)
import app.files.LibraryEntry
*/
import app.channels.preview.OnlineDisplayChannel
/* left out of the build: library internals or names in no file (README)
import app.pipeline.StepInfo
import app.report.ChannelFilter
*/
import java.io.File
/* left out of the build: library internals or names in no file (README)
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptorsKt
import kotlinx.serialization.json.JsonElementSerializer
import kotlinx.serialization.json.JsonObject
*/

/**
 * Each kind runs its own branch. The argument is cast to the type that branch expects, so passing
 * the wrong type throws ClassCastException. Any kind not listed, including values above 28, falls
 * to the last branch.
 */
class DispatchFunction(val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        // The cast is to a non-null String, so a null argument throws instead of returning false.
        0 -> (p1 as String).startsWith("derived:")
        1 -> Unit
        2 -> {
            val file = p1 as File?
            if (file != null) {
                // A null file is skipped without verification, and the branch still returns Unit.
                FileValidator.verifyAndTouch(file, null, file.name)
            }
            Unit
        }
        3 -> Unit
        4 -> Unit
/* left out of the build: library internals or names in no file (README)
        5 -> k0.d_2(p1 as Map<*, *>)
*/
        6 -> p1
/* left out of the build: library internals or names in no file (README)
        7 -> p1 as? k6.u_2
        8 -> SerialDescriptorsKt.a(p1 as ClassSerialDescriptorBuilder)
        9 -> SerialDescriptorsKt.b(p1 as ClassSerialDescriptorBuilder)
        10 -> JsonElementSerializer.a(p1 as ClassSerialDescriptorBuilder)
        11 -> JsonObject.a(p1 as Map.Entry<*, *>)
        12 -> {
            // Observers run while the lock is held, so a slow observer delays every thread
            // synchronizing on the same object.
            synchronized(l0.m_2.c) {
                val observers = l0.m_2.i as List<*>
                for (i in 0 until observers.size) {
                    (observers[i] as (Any?) -> Any?)(p1)
                }
            }
            Unit
        }
        13 -> {
            l0.m_2.a
            Unit
        }
        14 -> (p1 as LibraryEntry).descriptor.file
*/
        15 -> 200L
        16 -> Unit
/* left out of the build: library internals or names in no file (README)
        17 -> {
            val step = p1 as StepInfo
            "${step.kind.name}|${step.label}|${step.mode?.name}|${step.payload::class.simpleName}${step.payload}"
        }
        18 -> {
            val it = p1 as ChannelFilter
            "${it.channelName};${it.unit};${it.channelIndex}"
        }
        19 -> {
            val it = p1 as ChannelFilter
            "${it.channelName};${it.unit};${it.channelIndex}"
        }
*/
        20 -> {
            val ch = p1 as OnlineDisplayChannel
            "${ch.chartShortName};${ch.unit};${ch.rawDeviceChannelIndex}"
        }
        21 -> Unit
        22 -> {
            (p1 as () -> Unit)()
            Unit
        }
        23 -> AnimationVector1D(p1 as Float)
        24 -> AnimationVector1D((p1 as Int).toFloat())
        25 -> (p1 as AnimationVector1D).value.toInt()
        26 -> AnimationVector1D((p1 as Dp).value)
        27 -> Dp((p1 as AnimationVector1D).value)
/* left out of the build: library internals or names in no file (README)
        28 -> {
            // Упакованное значение: старшие 32 бита — первая координата, младшие — вторая
            val packed = (p1 as k1.g_2).a
            // For example, packed 0x3F800000_40000000 gives v1 = 1.0 and v2 = 2.0, because those
            // are the raw float bits of each half.
            AnimationVector2D(Float.fromBits((packed shr 32).toInt()), Float.fromBits((packed and 0xffffffffL).toInt()))
        }
        else -> {
            val vector = p1 as AnimationVector2D
            // This is the inverse of kind 28: v1's raw bits go to the high 32 bits and v2's to the
            // low 32. The mask keeps a negative v2 from sign-extending over the high half.
            val halves = (vector.v1.toRawBits().toLong() shl 32) or (vector.v2.toRawBits().toLong() and 0xffffffffL)
            k1.g_2(halves)
        }
*/
        else -> Unit
    }
}
