/*
 * Draws the chart area in one of three states: a loading indicator, an empty state with a load
 * action, or the chart panel with an overlay. The constructor only stores the inputs. The
 * composable invoke reads the MutableState values each time it runs, so a change to upButtonSize
 * or fontSizeSp can switch what is drawn. The click handlers passed to EmptyState and ChartPanel
 * are built from these same states and kept with remember.
 */
package app.chart3

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.callbacks.ValueCallback
import app.chart2.ChartState
import app.chart2.ChartData
import app.chart2.StringKey
import app.chart2.localizedString
import app.components.EmptyState
import app.components.LoadingIndicator
import app.graphics.iconPainter
import app.icons.emptyChartIcon
import app.onboarding.ChartElement
import app.onboarding.ui.chartElement
import app.chart2.ChartSelectionModel
import app.session.SessionSummary
import app.theme.Dimens

internal class ChartContent2(
    private val isLoading: Boolean,
    private val showInterval: MutableState<Boolean>,
    private val setChartIndex: ChartState,
    private val showIntervalDialog: ChartSelectionModel,
    private val structuredError: ChartData?,
    private val currentInterval: SessionSummary?,
    private val refreshToken: Boolean,
    private val upButtonSize: MutableState<Boolean>,
    private val isExpanded: MutableState<Int>,
    private val fontSizeSp: MutableState<Boolean>,
    private val dateTimeFormat: MutableState<*>,
    private val showDateTimeDialog: MutableState<*>
) {

    @Composable
    internal operator fun invoke() {
                            // Branch order matters: with upButtonSize and isLoading both true only
                            // the indicator shows, while isLoading true with upButtonSize false
                            // shows the empty state instead.
                            if (upButtonSize.value && isLoading) {
                                LoadingIndicator(Modifier.fillMaxSize())
                            } else if (isLoading) {
                                val title = localizedString(StringKey.DATA_EMPTY_TITLE)
                                val hint = localizedString(StringKey.CHART_MEASUREMENTS_EMPTY_HINT)
                                val icon = iconPainter(emptyChartIcon())
                                val loadLabel = localizedString(StringKey.DATA_EMPTY_LOAD)
                                // The load action is remembered with showInterval, setChartIndex
                                // and showIntervalDialog as keys, so it is rebuilt only when one
                                // of them changes; pressing it calls refresh(true) on
                                // setChartIndex's refresher.
                                EmptyState(
                                    title,
                                    hint,
                                    Modifier.fillMaxSize().padding(top = 24.dp),
                                    icon,
                                    loadLabel,
                                    remember(showInterval, setChartIndex, showIntervalDialog) {
                                        { setChartIndex.refresher.refresh(true) }
                                    }
                                )
                            } else {
                                // Both values must be non-null once isLoading is false, since !!
                                // throws NullPointerException otherwise.
                                val chartData = structuredError!!
                                val summary = currentInterval!!
                                // With fontSizeSp true this branch draws nothing at all.
                                if (!fontSizeSp.value) {
                                    // With refreshToken true the box gets 4.dp at top and bottom
                                    // and Dimens.compactPadding at the sides; with it false every
                                    // side uses Dimens.screenPadding.
                                    val vertical = if (refreshToken) 4.dp else Dimens.screenPadding
                                    val horizontal = if (refreshToken) Dimens.compactPadding else Dimens.screenPadding
                                    Box(
                                        Modifier.fillMaxSize()
                                            .padding(horizontal = horizontal, vertical = vertical)
                                            .chartElement(ChartElement.ChartPlot, false)
                                    ) {
                                        // These two remember calls have no keys, so the callbacks
                                        // keep the state objects seen on first composition;
                                        // onChartAction is rebuilt when showIntervalDialog or
                                        // showInterval changes, but not when only isExpanded
                                        // changes.
                                        val onValueChange = remember { ValueCallback(dateTimeFormat, 4) }
                                        val onDialog = remember { StateAction(showDateTimeDialog, 3) }
                                        val onChartAction = remember(showIntervalDialog, showInterval) {
                                            ChartAction(showIntervalDialog, showInterval, isExpanded, 1)
                                        }
                                        ChartPanel(
                                            chartData,
                                            summary,
                                            showIntervalDialog,
                                            Modifier.fillMaxSize(),
                                            onValueChange,
                                            onDialog,
                                            onChartAction
                                        )
                                        // It is drawn after ChartPanel inside the Box, so the
                                        // overlay stacks on top of the panel.
                                        ChartLoadingOverlay(null, upButtonSize.value)
                                    }
                                }
                            }
    }
}
