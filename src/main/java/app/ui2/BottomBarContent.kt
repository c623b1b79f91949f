/*
 * Composes the body of a sheet layout: one box node that fills its parent and carries a remembered
 * semantics block. The box contains the scrim followed by the sheet body. It follows the
 * composer's node steps in a fixed order: start a reusable node, create or reuse it, set the
 * measure policy, locals, key hash and modifier, emit the children, then end the node. When the
 * changed flags allow it, the whole group is skipped instead.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.ui2

import app.anim.AnimState
import app.content.ContentLambda
import app.coroutines.Scope
import app.graphics.OutlineShape
import app.hashing.CompositeHashes
import app.layout.BoxPolicies
import app.layout.LayoutModifiers
import app.layout.PaddingModifiers
import androidx.compose.ui.Alignment
import ui.ModifierMaterializer
import app.modifier.UiModifier
import node.NodeSetters
import androidx.compose.runtime.Composer
import app.runtime.SlotMarker
import app.dialogs.StateFactory
import app.runtime.StateValue
import app.semantics.SemanticsModifiers
import app.units.SemanticsBlock

class BottomBarContent(
  val containerColor: Long,
  val onClick: () -> Any?,
  val sheetState: SheetStateHolder,
  val layoutInfo: SheetProperties,
  val colors: AnimState,
  val scope: Scope,
  val onSelect: (Any?) -> Any?,
  val modifier: UiModifier,
  val elevation: Float,
  val enabled: Boolean,
  val shape: OutlineShape,
  val borderColor: Long,
  val contentColor: Long,
  val borderWidth: Float,
  val topContent: (Any?, Any?) -> Any?,
  val bottomContent: (Any?, Any?) -> Any?,
  val content: ContentLambda,
) : (Composer, Int) -> Unit {
  override operator fun invoke(
    composer: Composer,
    changed: Int,
  ) {
    // When the low two bits of changed equal 2, the parameters are known to be unchanged, and the
    // first argument becomes false so shouldExecute may skip the body.
    if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
      val base = LayoutModifiers.wrap(PaddingModifiers.FILL)
      var block = composer.rememberedValue()
      // The semantics block is created only when its slot is empty and is reused on every later
      // recomposition.
      if (block === SlotMarker.EMPTY) {
        block = SemanticsBlock(25)
        composer.updateRememberedValue(block)
      }
      val semanticsModifier = SemanticsModifiers.semantics(base, false, block as (Any?) -> Unit)
      val policy = BoxPolicies.measurePolicy(Alignment.DEFAULT, false)
      val keyHash = composer.compoundKeyHash.hashCode()
      val locals = composer.currentCompositionLocalMap
      val materialized = ui.ModifierMaterializer.materialize(composer, semanticsModifier)
      val factory = node.NodeSetters.CONSTRUCTOR
      composer.startReusableNode()
      if (composer.inserting) {
        composer.createNode(factory)
      } else {
        composer.useNode()
      }
      app.dialogs.StateFactory.set(node.NodeSetters.SET_MEASURE_POLICY, composer, policy)
      app.dialogs.StateFactory.set(node.NodeSetters.SET_LOCALS, composer, locals)
      val setHash = node.NodeSetters.SET_KEY_HASH
      // The key hash is written only for a new node or when the remembered value differs from the
      // current hash.
      if (composer.inserting || composer.rememberedValue() != keyHash) {
        CompositeHashes.update(keyHash, composer, keyHash, setHash)
      }
      app.dialogs.StateFactory.set(node.NodeSetters.SET_MODIFIER, composer, materialized)
      val state = sheetState
      // The scrim is visible unless the sheet is heading to the hidden anchor.
      val visible = (state.anchoredState.targetState as StateValue).value as SheetAnchor != SheetAnchor.Hidden
      // dismissOnClick comes from the layout properties and is passed to the scrim next to the
      // visibility flag.
      val dismissOnClick = layoutInfo.dismissOnClick
      val color = containerColor
      val dismiss = onClick
      // The scrim is emitted before the sheet body, so it comes first among the box's children.
      SheetLayouts.scrim(color, dismiss, visible, dismissOnClick, composer, 0)
      SheetLayouts.sheetBody(
        colors,
        scope,
        dismiss,
        onSelect,
        modifier,
        state,
        elevation,
        enabled,
        shape,
        borderColor,
        contentColor,
        borderWidth,
        topContent,
        bottomContent,
        content,
        composer,
        70,
      )
      // endNode closes the node opened by startReusableNode. It must come after both children so
      // they attach to this box.
      composer.endNode(true)
    } else {
      composer.skipToGroupEnd()
    }
  }
}
