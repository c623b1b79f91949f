/*
 * Renders a sheet body into a Compose composer, emitting layout nodes by hand in one of two shapes
 * chosen by showHeader. With a header, a top-aligned row holds the illustration and a column that
 * stacks the text, any extra content and the dismiss button. Without one, a single column stacks
 * text, content, illustration and button. Every node follows the same order: start a reusable
 * node, create or reuse it, set measure policy, locals, key hash and modifier, emit children, then
 * end it. When the composer reports nothing to run, the whole group is skipped.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.ui3

import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.material3.Typography
import app.theme.Dimens

/**
 * Works as a ColumnScope content lambda: the composer calls invoke with the sheet's column scope.
 * selectedIndex, compact and modifier are passed through to SheetIllustration, title and onDismiss
 * go to SheetButton, and text is the heading drawn in titleMedium.
 */
class ModalSheetContent(
    val showHeader: Boolean,
    val compact: Boolean,
    val sheetHeight: Float,
    val selectedIndex: Int,
    val modifier: androidx.compose.runtime.internal.ComposableLambda,
    val weight: Float,
    val title: String,
    val onDismiss: () -> Unit,
    val text: String,
    val content: ((androidx.compose.foundation.layout.ColumnScope, androidx.compose.runtime.Composer, Int) -> Unit)?
) : (androidx.compose.foundation.layout.ColumnScope, androidx.compose.runtime.Composer, Int) -> Unit {

    override fun invoke(sheetScope: androidx.compose.foundation.layout.ColumnScope, composer: androidx.compose.runtime.Composer, changed: Int) {
        val start = androidx.compose.ui.Alignment.Start
        // Passed unchanged as the changed argument each time content is invoked, in both layouts.
        val contentChanged = 6
        // Mask 0x11 keeps bits 1 and 16. The second argument is false only when bit 16 is set and
        // bit 1 is clear, so composer.compositeKeyHashCode may then route to W.
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            val companion = androidx.compose.ui.Modifier
            val content = this.content
            val columnScope = androidx.compose.foundation.layout.ColumnScope.a
            // Each branch opens its own replace group with a distinct key, so toggling showHeader
            // replaces the emitted nodes instead of reusing them across layouts.
            if (showHeader) {
                // Row layout: visual on one side, text and button column on the other
                composer.startReplaceGroup(-236137857)
                // Both branches build the same height chain on this full-width modifier.
                val fullWidth = layout.Sizes.fillMaxWidth(companion, 1.0f)
                // sheetHeight feeds layout.Sizes.heightIn. When not compact, it also fixes the size through
                // layout.Sizes.height. In compact mode B.M0_2.t replaces that call, so sheetHeight no longer
                // fixes the size there.
                val sheetModifier = layout.Paddings.paddingSymmetric(
                    B.c_2.s(B.c_2.v(layout.Sizes.heightIn(fullWidth, 0.0f, sheetHeight, 1).d(if (compact) B.M0_2.t(fullWidth) else layout.Sizes.height(fullWidth, sheetHeight)))),
                    Dimens.horizontalPadding, 0.0f, 2
                )
                // Used as the row's child spacing, as padding on the row modifier and as the
                // column spacing in compact mode, so changing it moves all three.
                val spacing = 12f
                val rowModifier = layout.Paddings.padding(sheetModifier, 0.0f, 0.0f, 0.0f, spacing, 7)
                // Row children are placed spacing apart and aligned to the row's top edge.
                val rowPolicy: MeasurePolicy = layout.RowPolicies.rowMeasurePolicy(layout.Arrangements.spacedBy(spacing), androidx.compose.ui.Alignment.Top, composer, 6)
                // Key hash and locals are read before the node starts, so they describe this
                // position in the composition; the setters below apply them to the node.
                val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                val rowLocals = composer.currentCompositionLocalMap
                val rowNodeModifier = ui.ModifierMaterializer.materialize(composer, rowModifier)
                val constructor = node.NodeSetters.CONSTRUCTOR
                // Opens the row node. While inserting, a node is created from the constructor; on
                // later compositions the existing node is reused. The final endNode of this branch
                // closes it.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                val setMeasurePolicy = node.NodeSetters.SET_MEASURE_POLICY
                // Every node in this file gets its setters in the same order: measure policy,
                // locals, key hash, modifier.
                app.dialogs.StateFactory.set(setMeasurePolicy, composer, rowPolicy)
                val setLocals = node.NodeSetters.SET_LOCALS
                app.dialogs.StateFactory.set(setLocals, composer, rowLocals)
                val setKeyHash = node.NodeSetters.SET_KEY_HASH
                app.dialogs.StateFactory.setCompositeKeyHash(composer, rowKeyHash, setKeyHash)
                val applyKeyHash = node.NodeSetters.APPLY
                app.dialogs.StateFactory.initNode(applyKeyHash, composer)
                val setModifier = node.NodeSetters.SET_MODIFIER
                app.dialogs.StateFactory.set(setModifier, composer, rowNodeModifier)
                // fill is true only outside compact mode and goes with the weight 1.2 into the
                // illustration's modifier.
                val fill = !compact
                if (!(1.2f > 0.0)) {
                    C.a_2.a("invalid weight; must be greater than zero")
                }
                // First row child. Outside compact mode its modifier fills the available size; in
                // compact mode B.M0_2.t takes that place.
                SheetComponents.SheetIllustration(
                    selectedIndex,
                    compact,
                    layout.Paddings.padding(B.o0_2(1.2f, fill).d(if (compact) B.M0_2.t(companion) else layout.Sizes.fillMaxSize(companion, 1.0f)), 0.0f, 0.0f, 4f, 0.0f, 11),
                    modifier,
                    composer,
                    0
                )
                // weight is passed to layout.Sizes.width, so here it sets this column's width. The
                // column is the second row child and holds the text block and the button.
                val columnModifier = layout.Sizes.width(companion, weight).d(if (compact) B.M0_2.t(companion) else layout.Sizes.fillMaxSize(companion, 1.0f))
                // In compact mode column children are spaced by 12. Otherwise the androidx.compose.foundation.layout.Arrangement.SpaceBetween
                // arrangement applies.
                val columnPolicy = layout.ColumnPolicies.columnMeasurePolicy(if (compact) layout.Arrangements.spacedBy(spacing) else androidx.compose.foundation.layout.Arrangement.SpaceBetween, start, composer, 0)
                val columnKeyHash = composer.compositeKeyHashCode.hashCode()
                val columnLocals = composer.currentCompositionLocalMap
                val columnNodeModifier = ui.ModifierMaterializer.materialize(composer, columnModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                app.dialogs.StateFactory.set(setMeasurePolicy, composer, columnPolicy)
                app.dialogs.StateFactory.set(setLocals, composer, columnLocals)
                s.a_2.m(columnKeyHash, composer, setKeyHash, composer, applyKeyHash)
                app.dialogs.StateFactory.set(setModifier, composer, columnNodeModifier)
                // The inner full-width Top column groups text and optional content. In non-compact
                // mode the parent's SpaceBetween therefore treats them as one block, placing it at
                // the top and the button at the bottom.
                val textModifier = layout.Sizes.fillMaxWidth(companion, 1.0f)
                val textPolicy = layout.ColumnPolicies.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.Top, start, composer, 0)
                val textKeyHash = composer.compositeKeyHashCode.hashCode()
                val textLocals = composer.currentCompositionLocalMap
                val textNodeModifier = ui.ModifierMaterializer.materialize(composer, textModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                app.dialogs.StateFactory.set(setMeasurePolicy, composer, textPolicy)
                app.dialogs.StateFactory.set(setLocals, composer, textLocals)
                s.a_2.m(textKeyHash, composer, setKeyHash, composer, applyKeyHash)
                app.dialogs.StateFactory.set(setModifier, composer, textNodeModifier)
                // This cast throws ClassCastException if the value read for material.TypographyLocals.LocalTypography is not an Typography.
                val textStyle = (composer.consume(material.TypographyLocals.LocalTypography) as Typography).titleMedium
                // Draws text in titleMedium with 8 of padding.
                material.Texts.text(
                    text, layout.Paddings.padding(companion, 0.0f, 0.0f, 0.0f, 8f, 7), 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    textStyle, composer, 48, 0, 131068
                )
                // Both cases open a replace group that the shared endReplaceGroup below closes.
                // The distinct keys let the composer tell present content from absent content
                // between compositions, and the null case emits nothing.
                if (content == null) {
                    composer.startReplaceGroup(-139150144)
                } else {
                    composer.startReplaceGroup(-697225375)
                    content.invoke(columnScope, composer, contentChanged)
                }
                composer.endReplaceGroup()
                // Closes the inner text column, so the button becomes the next child of the outer
                // column.
                composer.endNode()
                SheetComponents.SheetButton(title, onDismiss, null, composer, 0)
                // Closes the outer column, then the row. The ends must mirror the starts in
                // reverse order, or later nodes land under the wrong parent.
                composer.endNode()
                composer.endNode()
                composer.endReplaceGroup()
            } else {
                // Single column layout: text, optional content, visual and button
                composer.startReplaceGroup(-234468538)
                // Single-column branch: every child sits in one column node, except content, which
                // gets its own wrapper column.
                val fullWidth = layout.Sizes.fillMaxWidth(companion, 1.0f)
                // Same height chain as the header branch, plus a literal 12 of padding rather than
                // spacing.
                val sheetModifier = layout.Paddings.padding(
                    layout.Paddings.paddingSymmetric(
                        B.c_2.s(B.c_2.v(layout.Sizes.heightIn(fullWidth, 0.0f, sheetHeight, 1).d(if (compact) B.M0_2.t(fullWidth) else layout.Sizes.height(fullWidth, sheetHeight)))),
                        Dimens.horizontalPadding, 0.0f, 2
                    ),
                    0.0f, 0.0f, 0.0f, 12f, 7
                )
                val topArrangement = androidx.compose.foundation.layout.Arrangement.Top
                // Top arrangement with no spacing, so the only gaps come from the children's own
                // padding.
                val columnPolicy = layout.ColumnPolicies.columnMeasurePolicy(topArrangement, start, composer, 0)
                val columnKeyHash = composer.compositeKeyHashCode.hashCode()
                val columnLocals = composer.currentCompositionLocalMap
                val columnNodeModifier = ui.ModifierMaterializer.materialize(composer, sheetModifier)
                val constructor = node.NodeSetters.CONSTRUCTOR
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                val setMeasurePolicy = node.NodeSetters.SET_MEASURE_POLICY
                app.dialogs.StateFactory.set(setMeasurePolicy, composer, columnPolicy)
                val setLocals = node.NodeSetters.SET_LOCALS
                app.dialogs.StateFactory.set(setLocals, composer, columnLocals)
                val setKeyHash = node.NodeSetters.SET_KEY_HASH
                app.dialogs.StateFactory.setCompositeKeyHash(composer, columnKeyHash, setKeyHash)
                val applyKeyHash = node.NodeSetters.APPLY
                app.dialogs.StateFactory.initNode(applyKeyHash, composer)
                val setModifier = node.NodeSetters.SET_MODIFIER
                app.dialogs.StateFactory.set(setModifier, composer, columnNodeModifier)
                val textStyle = (composer.consume(material.TypographyLocals.LocalTypography) as Typography).titleMedium
                material.Texts.text(
                    text, layout.Paddings.padding(companion, 0.0f, 4f, 0.0f, 8f, 5), 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    textStyle, composer, 48, 0, 131068
                )
                // Content is wrapped in its own full-width column. When content is absent, the
                // else branch keeps an empty group with its own key.
                if (content != null) {
                    composer.startReplaceGroup(707322430)
                    val contentModifier = layout.Sizes.fillMaxWidth(companion, 1.0f)
                    val contentPolicy = layout.ColumnPolicies.columnMeasurePolicy(topArrangement, start, composer, 0)
                    val contentKeyHash = composer.compositeKeyHashCode.hashCode()
                    val contentLocals = composer.currentCompositionLocalMap
                    val contentNodeModifier = ui.ModifierMaterializer.materialize(composer, contentModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    app.dialogs.StateFactory.set(setMeasurePolicy, composer, contentPolicy)
                    app.dialogs.StateFactory.set(setLocals, composer, contentLocals)
                    s.a_2.m(contentKeyHash, composer, setKeyHash, composer, applyKeyHash)
                    app.dialogs.StateFactory.set(setModifier, composer, contentNodeModifier)
                    content.invoke(columnScope, composer, contentChanged)
                    composer.endNode()
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(707445438)
                    composer.endReplaceGroup()
                }
                // Outside compact mode the modifier first goes through columnScope.a with true and
                // then fills the width; in compact mode it only fills the width.
                SheetComponents.SheetIllustration(
                    selectedIndex,
                    compact,
                    if (compact) layout.Sizes.fillMaxWidth(companion, 1.0f) else layout.Sizes.fillMaxWidth(columnScope.a(companion, true), 1.0f),
                    modifier,
                    composer,
                    0
                )
                // The button is the last child; endNode then closes the single column.
                SheetComponents.SheetButton(title, onDismiss, null, composer, 0)
                composer.endNode()
                composer.endReplaceGroup()
            }
        } else {
            // Nothing to run, so the output of the earlier composition of this lambda stays in
            // place.
            composer.skipToGroupEnd()
        }
    }
}
