@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.ui2

import androidx.compose.material3.internal.AnchoredDragScope
import kotlin.jvm.internal.Ref

/** Per-frame callback of the sheet animation (AnimateFloatCoroutine kind 1): drags the sheet's scope and keeps the last value. */
internal class SheetDragCallback(
  val onChange: AnchoredDragScope,
  val current: Ref.FloatRef,
  val kind: Int,
) : (Float, Float) -> Unit {
  override operator fun invoke(value: Float, velocity: Float) {
    onChange.dragTo(value, velocity)
    current.element = value
  }
}
