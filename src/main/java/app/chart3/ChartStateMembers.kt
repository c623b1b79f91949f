package app.chart3

import app.chart2.ChartLayout
import app.chart2.ChartState
import app.session.SessionInfo
import app.session.SessionSummary
import app.report.DerivedHygroConfig
import androidx.compose.runtime.snapshots.SnapshotStateList

/*
 * ChartState members under the names ChartScreenKt calls (NAMES, i13 s7): `selection` = selectedIndices,
 * `layout()` = the layout mode, `data()`/`updateData` = getData/setData.
 */
internal val ChartState.selection: SnapshotStateList<Int> get() = selectedIndices

internal fun ChartState.layout(): ChartLayout = getLayoutMode()

internal fun ChartState.data(): SessionSummary = getData()

internal fun ChartState.updateData(data: SessionSummary) = setData(data)

/* Its data (SessionSummary) as ChartScreenKt reads it: the selection's `measurements` are the sessions in order. */
internal val SessionSummary.measurements: List<SessionInfo> get() = sessionOrder

internal fun SessionSummary.hasValues(session: SessionInfo): Boolean = channelValues[session]?.any { it.isNotEmpty() } == true

internal val DerivedHygroConfig.temperatureIndex: Int get() = tempRawIdx

internal val DerivedHygroConfig.humidityIndex: Int get() = rhRawIdx

/* Under the names the chart's sync effects (AlertHistoryCoroutine 3-5, ChartEffect 0) call: `series` = the session
 * selection, `highlight(target)` = the target's view range and cursor (guess), ChartSeries `index` = its channel. */
internal val ChartState.series: SnapshotStateList<Int> get() = selectedIndices

internal fun ChartState.highlight(target: ChartState?) {
    if (target == null) return
    viewStartState.value = target.viewStartState.value
    viewEndState.value = target.viewEndState.value
    cursorXState.value = target.cursorXState.value
}

internal val app.chart2.ChartSeries.index: Int get() = channelIndex

/* ChartEffect kind 0 (one split chart per visible index, as a child of the chart): its data and channel series,
 * `syncFrom` as highlight, `xRange` = the view range, `yRange` = the channel scales, `layout` = the layout mode state,
 * `combinedSource` = the parent. */
internal var ChartState.chartData: SessionSummary
    get() = getData()
    set(value) = setData(value)

internal val ChartState.settings: List<app.chart2.ChartSeries> get() = channels

internal fun ChartState.syncFrom(template: ChartState) = highlight(template)

internal var ChartState.xRange: Pair<Float, Float>
    get() = viewStartState.value to viewEndState.value
    set(value) {
        viewStartState.value = value.first
        viewEndState.value = value.second
    }

internal var ChartState.yRange: Map<Int, Float>
    get() = channelScales.toMap()
    set(value) {
        channelScales.clear()
        channelScales.putAll(value)
    }

internal val ChartState.layout: androidx.compose.runtime.MutableState<ChartLayout> get() = layoutModeState

internal var ChartState.combinedSource: ChartState?
    get() = parent
    set(value) {
        parent = value
    }

/* ChartEffect kind 1 (the thresholds dialog's rows from the device's thresholds): the table model's threshold inputs
 * (`entries`, its first-commit list `chartSeries`, keys "ch:<raw index>" as AlertHistoryCoroutine 5 reads them),
 * left alone while the model is locked (`isFrozen`, guess). */
internal val app.chart2.ChartSelectionModel.seriesState: app.chart2.DataTableViewModel get() = controller

internal fun app.chart2.DataTableViewModel.isFrozen(): Boolean = isLocked.value

@Suppress("UNCHECKED_CAST")
internal val app.chart2.DataTableViewModel.entries: SnapshotStateList<app.core2.DataTableRangeInput>
    get() = chartSeries as SnapshotStateList<app.core2.DataTableRangeInput>

internal val app.core2.DataTableRangeInput.id: String get() = key
