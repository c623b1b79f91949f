/*
 * Composes a tooltip-style box: a single node at least the tooltip minimum size and at most width
 * wide, padded with the plain tooltip content padding. Inside it, the content sees color as
 * LocalContentColor and the supporting text style as LocalTextStyle. The node steps run in a fixed
 * order: start the node, create or reuse it, set the policy, locals, key hash and modifier, emit
 * the content, end the node. The group is skipped when the changed flags allow it.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.ui2

import androidx.compose.runtime.internal.ComposableLambda as ContentLambda
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.padding
import layout.BoxPolicies
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.PlainTooltipContentPadding
import androidx.compose.ui.Alignment
import ui.ModifierMaterializer
import androidx.compose.ui.Modifier
import node.NodeSetters
import androidx.compose.runtime.Composer
import app.dialogs.StateFactory as StateUtils
import androidx.compose.material3.tokens.PlainTooltipTokens
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.TooltipMinHeight
import androidx.compose.material3.TooltipMinWidth
import androidx.compose.material3.fromToken
import androidx.compose.ui.unit.Dp

class ProgressContent(
  val width: Float,
  val color: Long,
  val content: ContentLambda,
) : (Composer, Int) -> Unit {
  override operator fun invoke(
    composer: Composer,
    changed: Int,
  ) {
    if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
      // startInset and topInset hold the minimum width and height passed to sizeIn below.
      val startInset = TooltipMinWidth
      val topInset = TooltipMinHeight
      // At least TooltipMinWidth x TooltipMinHeight and at most width wide, inside the plain
      // tooltip's content padding.
      val boxModifier =
        Modifier.sizeIn(startInset, topInset, Dp(width)).padding(
          PlainTooltipContentPadding,
        )
      val policy = BoxPolicies.boxMeasurePolicy(Alignment.TopStart, false)
      val keyHash = composer.compoundKeyHash.hashCode()
      val locals = composer.currentCompositionLocalMap
      val materialized = ui.ModifierMaterializer.materialize(composer, boxModifier)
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
      if (composer.inserting || composer.rememberedValue() != keyHash) {
        // The hash is stored and applied to the node only on insertion or when it differs from the
        // remembered value.
        composer.updateRememberedValue(keyHash).also { composer.apply(keyHash, setHash) }
      }
      app.dialogs.StateFactory.set(node.NodeSetters.SET_MODIFIER, composer, materialized)
      // Provide the content color and text style to the content.
      val style = composer.consume(material.TypographyLocals.LocalTypography).fromToken(PlainTooltipTokens.SupportingTextFont)
      val provisions =
        arrayOf(
          LocalContentColor.provides(Color(color.toULong())),
          LocalTextStyle.provides(style),
        )
      StateUtils.provideLocals(provisions, content, composer, 8)
      // endNode closes the node started above. It comes after the content so the content attaches
      // inside this box.
      composer.endNode()
    } else {
      composer.skipToGroupEnd()
    }
  }
}
