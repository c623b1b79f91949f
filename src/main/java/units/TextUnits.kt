@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package units

import androidx.compose.ui.unit.sp

/** Facade for `Number.sp` as lowered code uses it: the TextUnit in its packed long form. */
object TextUnits {
    @JvmStatic fun sp(value: Float): Long = value.sp.packedValue
}
