package app.ui2

import app.anim.Animations
import app.anim.FiniteMotionSpec
import app.anim.MotionSpec
import app.drag.AnchorPositions
import app.drag.DragScope
import app.runtime.FloatStateHolder
import app.sheet.SheetAnchors
import app.sheet.SheetDragScope
import kotlin.jvm.internal.Ref

/**
 * Animates the anchored offset from its current value (0 when unset) to the
 * position of the given anchor, feeding every frame to the drag scope.
 */
class AnimateFloatCoroutine(
  val target: Any?,
  val velocity: Float,
  val spec: MotionSpec,
  val kind: Int,
) : suspend (Any?, Any?, Any?) -> Unit {
  override suspend fun invoke(
    scope: Any?,
    anchors: Any?,
    anchor: Any?,
  ) {
    when (kind) {
      0 -> {
        val state = target as AnchoredStateHolder
        val dragScope = scope as DragScope
        val position = (anchors as AnchorPositions).positionOf(anchor as DrawerAnchor)
        // A NaN position means the anchor has no position, and nothing animates.
        if (!position.isNaN()) {
          val previous = Ref.FloatRef()
          val start: Float
          // An unset (NaN) offset starts the animation from 0.
          if ((state.anchoredState.offset as FloatStateHolder).readFloat().isNaN()) {
            start = 0.0f
          } else {
            start = (state.anchoredState.offset as FloatStateHolder).readFloat()
          }
          // previous is seeded with the start value so it holds a value before the first frame
          // arrives.
          previous.element = start
          val callback = FloatSliderCallback(dragScope, previous, 0)
          Animations.animate(start, position, velocity, spec, callback)
        }
      }

      else -> {
        val state = target as SheetStateHolder
        val dragScope = scope as SheetDragScope
        val position = (anchors as SheetAnchors).positionOf(anchor as SheetAnchor)
        if (!position.isNaN()) {
          val previous = Ref.FloatRef()
          val start =
            if ((state.anchoredState.offset as FloatStateHolder).readFloat().isNaN()) {
              0.0f
            } else {
              (state.anchoredState.offset as FloatStateHolder).readFloat()
            }
          previous.element = start
          // The sheet path needs a FiniteMotionSpec; any other spec type throws ClassCastException
          // here.
          val finiteSpec = spec as FiniteMotionSpec
          // Sheet frames go through SheetDragCallback instead of FloatSliderCallback.
          val callback = SheetDragCallback(dragScope, previous, 0)
          Animations.animate(start, position, velocity, finiteSpec, callback)
        }
      }
    }
  }
}
