@file:JvmName("PointerScopes")

package app.chart2

import androidx.compose.ui.input.pointer.PointerInputScope

/** `PointerInputScope.size` for the Java gesture handlers (Java can't name the value class): width in the high 32 bits, height in the low 32. */
fun packedSize(scope: PointerInputScope): Long =
    (scope.size.width.toLong() shl 32) or (scope.size.height.toLong() and 0xFFFFFFFFL)
