/*
 * Builds the data table's content inside BoxWithConstraints by emitting layout nodes directly into
 * the composer. The nodes are an outer box, a box that scrolls horizontally only when the table is
 * wider than the available width, and a column fixed to the table width. The column holds a header
 * row, a divider and one of three bodies: a status panel when expanded, a spacer while loading, or
 * the lazy row list drawn by ScrollSurfaceContent. A centred progress indicator is layered over
 * everything while loading. Every startReusableNode is matched by an endNode in reverse nesting
 * order. The header click actions live in remembered slots, which are read in a fixed order on
 * every pass.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.ui.datatable

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.LayoutWeightElement
import layout.Spacers
import layout.ColumnPolicies.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import layout.RowPolicies.rowMeasurePolicy
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import foundation.LazyListStates
import material.ProgressIndicators
import app.ui2.DividerComposable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import lambdas.ComposableLambdas
import node.NodeSetters
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.common.IndexedAction
import app.core2.DataTableSort
import app.core2.DataTableValueReader
import app.report.screen.AccountInfo
import app.sections.ScreenSection
import app.chart2.DataTableViewModel
import app.chart2.StringResources as Localization
import app.chart2.isEmpty
import app.chart2.isLoading
import app.chart2.sortState
import app.chart2.StringKey
import app.ui.actions.BoundAction
import app.ui.components.EcAutoHideLazyScrollSurface
import app.ui.sections.sectionModifier

// Content of the data table's BoxWithConstraints: header row, divider and the row list or a status panel.
internal class DataTableLayout(
    val tableWidth: Dp,
    val weightedColumns: List<*>,
    val selectedState: androidx.compose.runtime.State<*>,
    val scrollState: ScrollState,
    val theme: AccountInfo,
    val expanded: Boolean,
    val strings: DataTableViewModel,
    val rows: List<*>,
    val rowHeight: Dp,
    val weightedItems: List<WeightedColumn>,
    val detailItems: List<*>,
    val tableData: DataTableValueReader,
    val detailState: MutableState<*>,
) : Function3<BoxWithConstraintsScope, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        boxWithConstraintsScope: BoxWithConstraintsScope,
        composer: Composer,
        changed: Int
    ) {
        val timeWidth = timeColumnWidth
        var changed = changed
        // When neither bit of 0x6 is set, the scope's change state is added: 4 if the scope
        // changed, 2 if it did not.
        if ((changed and 0x6) == 0) {
            changed = changed or if (composer.changed(boxWithConstraintsScope)) 4 else 2
        }
        // The body runs unless the masked bits equal 0x12. Otherwise the else branch skips to the
        // group end.
        if (composer.shouldExecute((changed and 0x13) != 0x12, changed and 1)) {
            val maxWidth: Dp = boxWithConstraintsScope.maxWidth
            // This is the column width, the full table width. For example, a 900dp table in a
            // 600dp box gives 900dp, and the scroll box scrolls over the rest.
            val minOf: Dp = tableWidth
            // Wider than the available space: the table scrolls horizontally.
            val overflows: Boolean = tableWidth > maxWidth
            // Loading means no value is selected yet while there are weighted columns. With no
            // weighted columns, neither the loading spacer nor the overlay ever appears.
            val showLoading: Boolean = selectedState.value == null && weightedColumns.isNotEmpty()
            val fillMaxSize = Modifier.fillMaxSize()
            val topStart = Alignment.TopStart

            // Outer box holding the table and the loading overlay.
            val outerPolicy = maybeCachedBoxMeasurePolicy(topStart, false)
            // Each node collects the current composite key hash, the composition locals and a
            // materialized modifier. The same sequence repeats for every node below.
            val outerHash = composer.compositeKeyHashCode.hashCode()
            val outerLocals = composer.currentCompositionLocalMap
            val outerModifier = composer.materializeModifier(fillMaxSize)
            val factory = ComposeUiNode.Constructor
            // The node is created when the composer is inserting and reused otherwise. The Updater
            // calls then set its measure policy, locals, key hash and modifier. This outer box
            // stays open until the last endNode.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(outerPolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(outerLocals, ComposeUiNode.SetResolvedCompositionLocals)
            Updater<ComposeUiNode>(composer).set(outerHash, ComposeUiNode.SetCompositeKeyHash)
            Updater<ComposeUiNode>(composer).init(NodeSetters.APPLY)
            Updater<ComposeUiNode>(composer).set(outerModifier, ComposeUiNode.SetModifier)

            // Box that scrolls horizontally when the table overflows.
            val scrollModifier = fillMaxSize.then(
                if (overflows) Modifier.horizontalScroll(scrollState, reverseScrolling = false) else Modifier
            )
            // Without overflow the scroll box only fills the size. horizontalScroll and
            // scrollState are attached only when tableWidth exceeds maxWidth.
            val scrollPolicy = maybeCachedBoxMeasurePolicy(topStart, false)
            val scrollHash = composer.compositeKeyHashCode.hashCode()
            val scrollLocals = composer.currentCompositionLocalMap
            val scrollBoxModifier = composer.materializeModifier(scrollModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(scrollPolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(scrollLocals, ComposeUiNode.SetResolvedCompositionLocals)
            Updater<ComposeUiNode>(composer).set(scrollHash, ComposeUiNode.SetCompositeKeyHash)
            Updater<ComposeUiNode>(composer).init(NodeSetters.APPLY)
            Updater<ComposeUiNode>(composer).set(scrollBoxModifier, ComposeUiNode.SetModifier)

            // Column with the header row, the divider and the body.
            val columnModifier = Modifier.width(minOf).fillMaxHeight(1.0f)
            // The column is pinned to the table width and fills the height.
            val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
            val columnHash = composer.compositeKeyHashCode.hashCode()
            val columnLocals = composer.currentCompositionLocalMap
            val materializedColumn = composer.materializeModifier(columnModifier)
            // The column node stays open through the header, the divider and the body. It closes
            // just before the scroll box.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(columnPolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(columnLocals, ComposeUiNode.SetResolvedCompositionLocals)
            Updater<ComposeUiNode>(composer).set(columnHash, ComposeUiNode.SetCompositeKeyHash)
            Updater<ComposeUiNode>(composer).init(NodeSetters.APPLY)
            Updater<ComposeUiNode>(composer).set(materializedColumn, ComposeUiNode.SetModifier)

            // Header row.
            val headerModifier = sectionModifier(Modifier.fillMaxWidth(1.0f), ScreenSection.DataTable, false, composer, 6)
                .background(theme.surface, RectangleShape)
                .padding(vertical = 6.dp)
            // The header row lays its cells out left to right, aligned to the top.
            val rowPolicy = rowMeasurePolicy(Arrangement.Start, Alignment.Top, composer, 0)
            val rowHash = composer.compositeKeyHashCode.hashCode()
            val rowLocals = composer.currentCompositionLocalMap
            val materializedRow = composer.materializeModifier(headerModifier)
            // The header row node closes after the weighted column cells and before the divider.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(rowLocals, ComposeUiNode.SetResolvedCompositionLocals)
            Updater<ComposeUiNode>(composer).set(rowHash, ComposeUiNode.SetCompositeKeyHash)
            Updater<ComposeUiNode>(composer).init(NodeSetters.APPLY)
            Updater<ComposeUiNode>(composer).set(materializedRow, ComposeUiNode.SetModifier)

            val numberTitle = Localization.text(StringKey.DATA_COL_NO, arrayOf<Any>(), composer)
            val numberModifier = Modifier.width(rowHeight)
            // Each header cell reads its sort direction from the model's sort state under a fixed
            // key: no, time, session, or the column's own key.
            val numberSort = DataTableSort.directionFor(strings.sortState(), "no")
            val numberChanged = composer.changed(strings)
            // The number-column click action is remembered and rebuilt only when strings changes
            // or the slot is still empty. The time and session actions below follow the same rule.
            var onNumberClick = composer.rememberedValue()
            val empty = Composer.Empty
            if (numberChanged || onNumberClick === empty) {
                onNumberClick = DataTableActions(strings, 5)
                composer.updateRememberedValue(onNumberClick)
            }
            HeaderCell(numberTitle, numberModifier, numberSort, onNumberClick as () -> Unit, composer, 0)

            // The title comes from Localization.pick, given two literal alternatives.
            val timeTitle = Localization.pick("\u0412\u0440\u0435\u043c\u044f", "Time", composer)
            val timeModifier = Modifier.width(timeWidth)
            val timeSort = DataTableSort.directionFor(strings.sortState(), "time")
            val timeChanged = composer.changed(strings)
            var onTimeClick = composer.rememberedValue()
            if (timeChanged || onTimeClick === empty) {
                onTimeClick = DataTableActions(strings, 6)
                composer.updateRememberedValue(onTimeClick)
            }
            HeaderCell(timeTitle, timeModifier, timeSort, onTimeClick as () -> Unit, composer, 48)

            val sessionTitle = Localization.pick("\u0421\u0435\u0441\u0441.", "Sess.", composer)
            // The session column has the fixed width sessionColumnWidth, as the time column has
            // timeWidth.
            val sessionModifier = Modifier.width(sessionColumnWidth)
            val sessionSort = DataTableSort.directionFor(strings.sortState(), "session")
            val sessionChanged = composer.changed(strings)
            var onSessionClick = composer.rememberedValue()
            if (sessionChanged || onSessionClick === empty) {
                onSessionClick = DataTableActions(strings, 7)
                composer.updateRememberedValue(onSessionClick)
            }
            HeaderCell(sessionTitle, sessionModifier, sessionSort, onSessionClick as () -> Unit, composer, 48)

            // The replace group wraps the loop, so the number of remembered click slots can follow
            // the size of weightedItems. Each column gets one slot, rebuilt when strings or that
            // column changes.
            composer.startReplaceGroup(-2014925067)
            for (column in weightedItems) {
                val title = column.title
                require(1.0f > 0.0) { "invalid weight; must be greater than zero" }
                // Every value column gets the same weight of 1 and a minimum of
                // minValueColumnWidth, so the row width left after the fixed cells is shared
                // equally. For example, 300dp left over across three columns gives 100dp each.
                val cellModifier = Modifier.then(LayoutWeightElement(1.0f, true)).widthIn(min = minValueColumnWidth)
                val sort = DataTableSort.directionFor(strings.sortState(), column.key)
                val columnChanged = composer.changed(strings) or composer.changed(column)
                var onColumnClick = composer.rememberedValue()
                if (columnChanged || onColumnClick === empty) {
                    onColumnClick = BoundAction(column, 29, strings)
                    composer.updateRememberedValue(onColumnClick)
                }
                HeaderCell(title, cellModifier, sort, onColumnClick as () -> Unit, composer, 0)
            }
            composer.endReplaceGroup()
            // This closes the header row, so the divider and the body become children of the
            // column.
            composer.endNode()

            DividerComposable.divider(null, 0.0f, theme.divider, composer, 0, 3)
            // Exactly one of three bodies is emitted, each under its own replace group key, so
            // switching branches replaces the body's content.
            if (expanded) {
                composer.startReplaceGroup(-767061658)
                val loading = strings.isLoading()
                val isEmpty = strings.isEmpty()
                // rows is used only for this flag. The row list itself draws detailItems.
                val hasRows = rows.isNotEmpty()
                val modelChanged = composer.changed(strings)
                var onPrimary = composer.rememberedValue()
                if (modelChanged || onPrimary === empty) {
                    onPrimary = DataTableActions(strings, 8)
                    composer.updateRememberedValue(onPrimary)
                }
                val primaryAction = onPrimary as () -> Unit
                var onSecondary = composer.rememberedValue()
                // The secondary action is created once and kept, since it is keyed on nothing.
                if (onSecondary === empty) {
                    onSecondary = IndexedAction(8)
                    composer.updateRememberedValue(onSecondary)
                }
                DataTableStatusPanel(
                    loading,
                    isEmpty,
                    hasRows,
                    null,
                    primaryAction,
                    onSecondary as () -> Unit,
                    composer,
                    1572912
                )
                composer.endReplaceGroup()
            } else if (showLoading) {
                composer.startReplaceGroup(-766381704)
                Spacers.spacer(composer, Modifier.fillMaxSize())
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-766184730)
                // This list state is shared with the scroll surface and passed on into
                // ScrollSurfaceContent, so both follow the same scroll position.
                val listState = LazyListStates.rememberLazyListState(0, composer, 3)
                EcAutoHideLazyScrollSurface(
                    listState,
                    Modifier.fillMaxSize(),
                    0L,
                    false,
                    ComposableLambdas.remember(
                        2031738209,
                        ScrollSurfaceContent(listState, detailItems, tableData, theme, rowHeight, detailState),
                        composer
                    ),
                    composer,
                    24624,
                    12
                )
                composer.endReplaceGroup()
            }
            // These calls close the column and then the scroll box, leaving only the outer box
            // open.
            composer.endNode()
            composer.endNode()

            // Loading overlay, centred over the table.
            if (showLoading) {
                // The overlay is emitted after the scroll box as its sibling inside the outer box,
                // so it is drawn over the table. It depends only on showLoading, so it also covers
                // the expanded status panel.
                composer.startReplaceGroup(1518386849)
                val overlayTarget = Modifier.fillMaxSize()
                val overlayPolicy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                val overlayHash = composer.compositeKeyHashCode.hashCode()
                val overlayLocals = composer.currentCompositionLocalMap
                val overlayModifier = composer.materializeModifier(overlayTarget)
                val overlayFactory = ComposeUiNode.Constructor
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(overlayFactory)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(overlayPolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(overlayLocals, ComposeUiNode.SetResolvedCompositionLocals)
                Updater<ComposeUiNode>(composer).set(overlayHash, ComposeUiNode.SetCompositeKeyHash)
                Updater<ComposeUiNode>(composer).init(NodeSetters.APPLY)
                Updater<ComposeUiNode>(composer).set(overlayModifier, ComposeUiNode.SetModifier)
                ProgressIndicators.circular(null, 0L, 0L, 0, 0.0f, composer, 0, 31)
                composer.endNode()
                composer.endReplaceGroup()
            } else {
                // When not loading, an empty replace group with its own key is started and ended.
                composer.startReplaceGroup(1518733770)
                composer.endReplaceGroup()
            }
            // This closes the outer box opened at the start of the body.
            composer.endNode()
        } else {
            composer.skipToGroupEnd()
        }
    }

    companion object {
        /** AnalysisScreen's row details: the selected row's shown columns, each through [format]. */
        @JvmStatic
        fun RowDetailsDialog(
            row: app.core2.DataTableRow, data: app.session.SessionSummary, columns: List<WeightedColumn>,
            format: (Any?, Any?) -> Any?, onClose: () -> Unit, composer: Composer, changed: Int,
        ) {
            // The RowDetails call is wrapped in a composable lambda and invoked directly with the
            // given composer, with 0 as its changed flags.
            val body: @androidx.compose.runtime.Composable () -> Unit = { RowDetails(row, columns, format, onClose) }
            @Suppress("UNCHECKED_CAST")
            (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
        }
    }
}
