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
