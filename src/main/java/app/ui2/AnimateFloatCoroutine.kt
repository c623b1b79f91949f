/*
 * Runs a suspend animation that moves an anchored drag state to the offset of a chosen anchor.
 * Kind 0 handles a drawer state with foundation DraggableAnchors, and any other kind handles a
 * sheet state with the material3 internal anchors. Frames go to FloatSliderCallback for drawers or
 * SheetDragCallback for sheets. Each callback is given the drag scope and a FloatRef seeded with
 * the start offset.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
package app.ui2

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.FiniteAnimationSpec as FiniteMotionSpec
import androidx.compose.animation.core.AnimationSpec as MotionSpec
import androidx.compose.foundation.gestures.DraggableAnchors as AnchorPositions
import androidx.compose.foundation.gestures.AnchoredDragScope as DragScope
import androidx.compose.material3.DrawerState as AnchoredStateHolder
import androidx.compose.material3.DrawerValue as DrawerAnchor
import androidx.compose.material3.SheetState as SheetStateHolder
import androidx.compose.material3.SheetValue as SheetAnchor
import androidx.compose.material3.internal.DraggableAnchors as SheetAnchors
import androidx.compose.material3.internal.AnchoredDragScope as SheetDragScope
import kotlin.jvm.internal.Ref

/**
 * Animates the anchored offset from its current value (0 when unset) to the
 * position of the given anchor, feeding every frame to the drag scope.
 */
class AnimateFloatCoroutine(
  val target: Any?,
  val velocity: Float,
  val spec: MotionSpec<Float>,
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
        // positionOf gives NaN when the anchor has no entry in the map, and then nothing is
        // animated.
        val position = (anchors as AnchorPositions<DrawerAnchor>).positionOf(anchor as DrawerAnchor)
        if (!position.isNaN()) {
          val previous = Ref.FloatRef()
          val start: Float
          // A NaN offset means the state has no offset yet, so the animation starts from 0. With
          // an unset offset and an anchor at 300, it runs from 0 to 300.
          if (state.anchoredDraggableState.offset.isNaN()) {
            start = 0.0f
          } else {
            start = state.anchoredDraggableState.offset
          }
          previous.element = start
          val callback = FloatSliderCallback(dragScope, previous, 0)
          // animate suspends until the spec completes, starting from the given initial velocity.
          animate(start, position, velocity, spec, callback)
        }
      }

      else -> {
        val state = target as SheetStateHolder
        val dragScope = scope as SheetDragScope
        val position = (anchors as SheetAnchors<SheetAnchor>).positionOf(anchor as SheetAnchor)
        if (!position.isNaN()) {
          val previous = Ref.FloatRef()
          val start =
            if (state.anchoredDraggableState.offset.isNaN()) {
              0.0f
            } else {
              state.anchoredDraggableState.offset
            }
          previous.element = start
          // The sheet path casts the spec to FiniteAnimationSpec, so an infinite spec fails here
          // with ClassCastException.
          val finiteSpec = spec as FiniteMotionSpec<Float>
          val callback = SheetDragCallback(dragScope, previous, 0)
          animate(start, position, velocity, finiteSpec, callback)
        }
      }
    }
  }
}
