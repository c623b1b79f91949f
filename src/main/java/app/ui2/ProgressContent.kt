@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.ui2

import app.content.ContentLambda
import app.graphics.ColorValue
import app.hashing.CompositeHashes
import app.layout.BoxPolicies
import app.layout.LayoutModifiers
import app.layout.PaddingModifiers
import androidx.compose.ui.Alignment
import ui.ModifierMaterializer
import app.modifier.ModifierRoot
import node.NodeSetters
import androidx.compose.runtime.Composer
import app.runtime.StateUtils
import app.tokens.TextTokens

class ProgressContent(
  val width: Float,
  val color: Long,
  val content: ContentLambda,
) : (Composer, Int) -> Unit {
  override operator fun invoke(
    composer: Composer,
    changed: Int,
  ) {
    // When shouldExecute declines, the group is skipped and the previous output is kept.
    if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
      val startInset = SheetMetrics.startInset
      val topInset = SheetMetrics.topInset
      // The padding takes the two SheetMetrics insets, then width, and the height never drops
      // below SheetMetrics.minHeight.
      val boxModifier =
        LayoutModifiers.heightAtLeast(
          PaddingModifiers.padding(ModifierRoot.EMPTY, startInset, topInset, width, 8),
          SheetMetrics.minHeight,
        )
      val policy = BoxPolicies.measurePolicy(Alignment.DEFAULT, false)
      val keyHash = composer.compoundKeyHash.hashCode()
      val locals = composer.currentCompositionLocalMap
      val materialized = ui.ModifierMaterializer.materialize(composer, boxModifier)
      val factory = node.NodeSetters.CONSTRUCTOR
      composer.startReusableNode()
      // A node is created only while inserting; otherwise the existing one is reused.
      if (composer.inserting) {
        composer.createNode(factory)
      } else {
        composer.useNode()
      }
      app.dialogs.StateFactory.set(node.NodeSetters.SET_MEASURE_POLICY, composer, policy)
      app.dialogs.StateFactory.set(node.NodeSetters.SET_LOCALS, composer, locals)
      val setHash = node.NodeSetters.SET_KEY_HASH
      // The key hash is rewritten only on insert or when the remembered hash differs.
      if (composer.inserting || composer.rememberedValue() != keyHash) {
        CompositeHashes.update(keyHash, composer, keyHash, setHash)
      }
      app.dialogs.StateFactory.set(node.NodeSetters.SET_MODIFIER, composer, materialized)
      // Provide the content color and text style to the content.
      val style = TypographyLookup.resolve(TextTokens.DEFAULT, composer)
      val provisions =
        arrayOf(
          ContentColorLocal.local.provides(ColorValue(color)),
          TextStyleLocal.local.provides(style),
        )
      // The color and text style apply only inside content, not to the box itself.
      StateUtils.provideLocals(provisions, content, composer, 8)
      composer.endNode(true)
    } else {
      composer.skipToGroupEnd()
    }
  }
}
