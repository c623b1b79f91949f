package app.ui2

import androidx.compose.foundation.gestures.AnchoredDragScope as DragScope
import kotlin.jvm.internal.Ref

class FloatSliderCallback(
  val onChange: DragScope,
  val current: Ref.FloatRef,
  val kind: Int,
) : (Float, Float) -> Unit {
  // Forwards each animation frame to the drag scope and records the latest value.
  override operator fun invoke(
    value: Float,
    velocity: Float,
  ) {
    // Both kinds behave the same. current always holds the last value passed to dragTo.
    when (kind) {
      0 -> {
        onChange.dragTo(value, velocity)
        current.element = value
      }

      else -> {
        onChange.dragTo(value, velocity)
        current.element = value
      }
    }
  }
}
