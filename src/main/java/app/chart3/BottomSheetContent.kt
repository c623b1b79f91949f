/*
 * Draws a bottom sheet's body as ColumnScope content. With a chart state it lays out a full-width
 * column: the padded chart view, a divider, the report section header with its own divider when a
 * summary is present, and the chart canvas last. With no chart state it draws nothing. The
 * day/night mode read from the composition local colours both dividers. The two private wrappers
 * pass their arguments on to chartLayoutSelector and displayUnitOptions with the current composer.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.chart3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import config.ecl.EclConfigRepository
import app.chart2.ChartCanvas
import app.chart2.ChartDivider
import app.chart2.ChartState
import app.report.DerivedHygroConfig as ReportSummary
import app.ui.theme.LocalDarkThemeState as LocalDayNightMode
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.chart2.ChartSelectionModel

internal class BottomSheetContent(
    private val chartState: ChartState?,
    private val selection: ChartSelectionModel,
    private val sheetInfo: ReportSummary?,
    private val showHeader: Boolean,
    private val showFooter: Boolean
) :
    Function3<ColumnScope, Composer, Int, Unit?> {

    override fun invoke(
        columnScope: ColumnScope,
        composer: Composer,
        n: Int
    ) {
        val composer2 = composer
        // shouldExecute judges from the changed bits in n whether the body must run; when it
        // declines, skipToGroupEnd keeps what was drawn before.
        if (composer2.shouldExecute((n and 0x11) != 16, n and 1)) {
            if (chartState == null) {
                // An empty group is still opened and closed so that both branches leave the same
                // group structure.
                composer2.startReplaceableGroup(1639566090)
                composer2.endReplaceableGroup()
            } else {
                composer2.startReplaceableGroup(1639566091)
                val dayNightMode = composer2.consume(LocalDayNightMode).value
                val modifier = Modifier
                val fillMaxWidth = modifier.fillMaxWidth()
                val content: @Composable () -> Unit = {
                Column(fillMaxWidth, verticalArrangement = Arrangement.spacedBy(0.dp)) {
                    // Only the chart view gets the 4 dp side padding; the canvas below spans the
                    // full width.
                    val padding = modifier.padding(horizontal = 4.dp)
                    ChartView(chartState, selection, padding, true)
                    ChartDivider(dayNightMode)
                    // Without a summary the header and its second divider are left out, and an
                    // empty group stands in their place.
                    if (sheetInfo != null) {
                        composer2.startReplaceableGroup(-1538452437)
                        ReportSectionsHeader(sheetInfo, showHeader, showFooter)
                        ChartDivider(dayNightMode)
                        composer2.endReplaceableGroup()
                    } else {
                        composer2.startReplaceableGroup(-1538168942)
                        composer2.endReplaceableGroup()
                    }
                    ChartCanvas(chartState, modifier.fillMaxWidth(), false, false, false, true, false)
                }
                }
                @Suppress("UNCHECKED_CAST")
                (content as Function2<Composer, Int, Unit>)(composer2, 1)
                // Closes the group opened for the non-null branch after the column has been
                // emitted.
                composer2.endReplaceableGroup()
            }
        } else {
            composer2.skipToGroupEnd()
        }
    }

}

/* The settings dialog's parts under the names this class calls: ChartScreenKt's lowered chartLayoutSelector and
 * displayUnitOptions, called with the current composer. */
@Composable
private fun ChartView(chartState: ChartState, cache: ChartSelectionModel, modifier: Modifier, compact: Boolean) =
    chartLayoutSelector(chartState, cache, modifier, compact, currentComposer, 0)

@Composable
private fun ReportSectionsHeader(derived: ReportSummary, showAh: Boolean, showTd: Boolean) =
    displayUnitOptions(derived, showAh, showTd, currentComposer, 0)
