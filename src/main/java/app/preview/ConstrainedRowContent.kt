/*
 * Lays out a bordered, clipped table panel whose header and scrolling body share one list of
 * column widths. It compares maxWidth with scope.c() and widens every column evenly when the table
 * fits. It then emits three nested layout nodes by hand: a styled outer column, a full-width row
 * and an inner column of tableWidth. Inside, an optional drawThresholdTable header is followed by
 * an auto-hiding scroll surface whose body is an AutoHideScrollContent.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.preview

import app.scroll.EcAutoHideLazyScrollSurface
import app.report.screen.AccountInfo
import app.settings.PanelShape
import app.util.SessionUtils

class ConstrainedRowContent(
    private val maxWidth: Float,
    private val items: List<androidx.compose.ui.unit.Dp>,
    private val spacing: Long,
    private val colors: AccountInfo,
    private val shape: v.v0_2,
    private val enabled: Boolean,
    private val padding: List<Any?>,
    private val minHeight: Long,
    private val maxHeight: Long,
    private val actions: List<Any?>,
    private val selected: Boolean,
    private val visible: Boolean,
    private val onClick: () -> Unit,
) : (B.w_2, androidx.compose.runtime.Composer, Int) -> Unit {
    override fun invoke(scope: B.w_2, composer: androidx.compose.runtime.Composer, changed: Int) {
        var dirty = changed
        // Bits 4 or 2 come from composer.changed(scope) only when the caller left the low two bits
        // clear.
        if ((changed and 6) == 0) {
            dirty = dirty or if (composer.changed(scope)) 4 else 2
        }
        if (composer.shouldExecute((dirty and 0x13) != 18, dirty and 1)) {
            val minWidth = maxWidth
            // minWidth and scope.c() are both wrapped in Dp for SessionUtils.coerceAtLeast, and
            // the result is read back as a raw value for the arithmetic below.
            val tableWidth = (SessionUtils.coerceAtLeast(androidx.compose.ui.unit.Dp(minWidth), androidx.compose.ui.unit.Dp(scope.c())) as androidx.compose.ui.unit.Dp).a
            val fits = androidx.compose.ui.unit.Dp.a(minWidth, scope.c()) <= 0

            // Spreads the spare width evenly over the columns when the table fits.
            var columnWidths: List<androidx.compose.ui.unit.Dp> = items
            if (fits && items.isNotEmpty()) {
                // Worked example: with tableWidth 400, minWidth 300 and four columns, extra is 25,
                // so widths 60, 70, 80 and 90 become 85, 95, 105 and 115. The isNotEmpty check
                // keeps the division from running with a zero column count.
                val extra = (tableWidth - minWidth) / items.size
                columnWidths = items.map { androidx.compose.ui.unit.Dp(it.a + extra) }
            }

            val fillMaxSize = layout.Sizes.FillWholeMaxSize
            val tableShape = PanelShape
            val clipped = ui.Clips.clip(fillMaxSize, tableShape)
            // spacing serves as the border colour value here and is passed on to the header, the
            // V.o_2.f call and the body's margin slot.
            val borderColor = spacing
            val bordered = foundation.Modifiers.border(clipped, 1, borderColor, tableShape)
            val tableModifier = foundation.Modifiers.background(bordered, colors.background, androidx.compose.ui.graphics.RectangleShape)

            val topArrangement = androidx.compose.foundation.layout.Arrangement.Top
            val startAlignment = androidx.compose.ui.Alignment.Start
            val columnPolicy = layout.ColumnPolicies.columnMeasurePolicy(topArrangement, startAlignment, composer, 0)
            val columnHash = composer.compositeKeyHashCode.hashCode()
            val columnLocals = composer.currentCompositionLocalMap
            val columnModifier = ui.ModifierMaterializer.materialize(composer, tableModifier)
            val nodeFactory = node.NodeSetters.CONSTRUCTOR
            // Manual node emission: a new node is created only while the composer is inserting,
            // and otherwise the existing node at this position is reused. The measure policy,
            // locals, key hash and modifier are then applied before any child is emitted.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = node.NodeSetters.SET_MEASURE_POLICY
            app.dialogs.StateFactory.set(setMeasurePolicy, composer, columnPolicy)
            val setLocals = node.NodeSetters.SET_LOCALS
            app.dialogs.StateFactory.set(setLocals, composer, columnLocals)
            val setHash = node.NodeSetters.SET_KEY_HASH
            app.dialogs.StateFactory.setCompositeKeyHash(composer, columnHash, setHash)
            val setHashIfNeeded = node.NodeSetters.APPLY
            app.dialogs.StateFactory.initNode(setHashIfNeeded, composer)
            val setModifier = node.NodeSetters.SET_MODIFIER
            app.dialogs.StateFactory.set(setModifier, composer, columnModifier)

            val modifier = androidx.compose.ui.Modifier
            val fillWidth = layout.Sizes.fillMaxWidth(modifier, 1.0f)
            if (!(1.0f > 0.0)) {
                C.a_2.a("invalid weight; must be greater than zero")
            }
            // The row carries a weight of 1 with fill. Only when the table does not fit is the
            // v.m_2.r modifier with shape chained; otherwise the plain Modifier is chained, which
            // adds nothing.
            val rowModifier = fillWidth.d(B.o0_2(1.0f, true))
                .d(if (!fits) v.m_2.r(modifier, shape, false) else modifier)
            val rowPolicy = layout.RowPolicies.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.Start, androidx.compose.ui.Alignment.Top, composer, 0)
            val rowHash = composer.compositeKeyHashCode.hashCode()
            val rowLocals = composer.currentCompositionLocalMap
            val rowContentModifier = ui.ModifierMaterializer.materialize(composer, rowModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            app.dialogs.StateFactory.set(setMeasurePolicy, composer, rowPolicy)
            app.dialogs.StateFactory.set(setLocals, composer, rowLocals)
            s.a_2.m(rowHash, composer, setHash, composer, setHashIfNeeded)
            app.dialogs.StateFactory.set(setModifier, composer, rowContentModifier)

            val innerModifier = layout.Sizes.fillMaxSize(layout.Sizes.width(modifier, tableWidth), 1.0f)
            val innerPolicy = layout.ColumnPolicies.columnMeasurePolicy(topArrangement, startAlignment, composer, 0)
            val innerHash = composer.compositeKeyHashCode.hashCode()
            val innerLocals = composer.currentCompositionLocalMap
            val innerContentModifier = ui.ModifierMaterializer.materialize(composer, innerModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            app.dialogs.StateFactory.set(setMeasurePolicy, composer, innerPolicy)
            app.dialogs.StateFactory.set(setLocals, composer, innerLocals)
            s.a_2.m(innerHash, composer, setHash, composer, setHashIfNeeded)
            app.dialogs.StateFactory.set(setModifier, composer, innerContentModifier)

            if (enabled) {
                // Distinct replace-group keys for the two branches keep the composer's slot layout
                // consistent when enabled flips between passes, and the empty group below still
                // takes its position.
                composer.startReplaceGroup(-953586822)
                drawThresholdTable(
                    padding, columnWidths, true, false, minHeight, maxHeight, borderColor,
                    colors.headerPrimary, colors.headerSecondary, composer, 3456
                )
                V.o_2.f(null, 0.0f, borderColor, composer, 0, 3)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-952985236)
                composer.endReplaceGroup()
            }

            val listState = D.F_2.a(0, composer, 3)
            // The same listState goes to the surface and to the body, so both see one scroll
            // position. Mapping into AutoHideScrollContent is positional: columnWidths becomes its
            // footer, minHeight its spacing, maxHeight its padding, borderColor its margin and
            // selected its autoHide.
            EcAutoHideLazyScrollSurface(
                listState, fillMaxSize, 0L, false,
                lambdas.ComposableLambdas.remember(
                    757545293,
                    AutoHideScrollContent(
                        listState, actions, columnWidths, minHeight, maxHeight, borderColor,
                        colors, selected, visible, onClick
                    ),
                    composer
                ),
                composer, 24624, 12
            )
            // Closes the inner column, then the row, then the outer column, the reverse of the
            // order in which they were opened.
            composer.endNode()
            composer.endNode()
            composer.endNode()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
