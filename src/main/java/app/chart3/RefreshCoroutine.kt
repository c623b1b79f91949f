/*
 * Refreshes the chart selection and the data-table selection, then requests live values or reloads
 * data. Each function reads its Compose State snapshots once and maps session indices into catalog
 * positions. It then pushes the resulting set to the ChartSelectionModel and runs the device call
 * through retryLiveRequestWithBackoff. refreshDataTable edits the view model's index collections
 * in place.
 */
package app.chart3

import androidx.compose.runtime.State
import app.chart2.ChartSelectionModel
import app.chart2.ChartState
import app.chart2.DataState
import app.chart2.DataTableViewModel
import app.util.EclerkUtils
import app.device2.DeviceManager
import app.refresh.RefreshController
import app.report.ReportPrintHelper
import app.session.SessionInfo
import app.trace.AppUtils
import app.ui.datatable.RowHeight
import config.ecl.EclConfigRepository

private suspend fun refreshChartSelection(
    repository: EclConfigRepository,
    sessionState: State<ChartState?>,
    catalogSessions: State<List<SessionInfo>>,
    selectionSink: ChartSelectionModel,
    deviceManager: DeviceManager
) {
    AppUtils.reportAnalyticsEvent("chart_refresh", emptyMap())
    val prepared = sessionState.value
    val catalog = catalogSessions.value
    // Map the chart's selected session indices onto positions in the catalog
    val base = prepared?.let { state ->
        if (catalog.isEmpty()) {
            // An empty catalog gives an empty base, which falls through to the saved selection.
            emptySet()
        } else {
            // Example: suppose the selected indices are {0, 2} over three sessions. If session 2
            // equals catalog entry 5 and session 0 is not in the catalog, base becomes {5}.
            // Out-of-range indices are dropped as well.
            val sessions = state.currentSummary().sessions
            state.selectedSessionIndices
                .mapNotNull { index ->
                    val config = sessions.getOrNull(index) ?: return@mapNotNull null
                    catalog.indexOfFirst { it == config }.takeIf { it >= 0 }
                }
                .toSet()
        }
    }
        ?: emptySet()
    // The selection falls back from the mapped base to the repository's saved selection, and
    // otherwise is null. Null is still passed to applySelection.
    val selection = base.takeIf { it.isNotEmpty() }
        ?: repository.savedSelection.toSet().takeIf { it.isNotEmpty() }
    // Nothing downstream runs unless applySelection returns true, and live values are requested
    // only for a non-empty selection.
    if (repository.applySelection(selection)) {
        selectionSink.updateSelection(selection ?: emptySet())
        if (!selection.isNullOrEmpty()) {
            ReportPrintHelper.retryLiveRequestWithBackoff("ChartRefresh", 3, 250L) {
                deviceManager.requestLiveValues(selection)
            }
        }
    }
}

private suspend fun refreshDataTable(
    viewModel: DataTableViewModel,
    selectionSink: ChartSelectionModel,
    controller: RefreshController,
    summaryState: State<DataState>,
    catalogState: State<List<SessionInfo>>
) {
    AppUtils.reportAnalyticsEvent("data_refresh", emptyMap())
    // selections is the view model's own collection, so the edits below change the view model
    // directly.
    viewModel.beginRefresh()
    val selections = viewModel.selectedIndices
    val rowHeight = RowHeight
    val loaded = summaryState.value.summary
    if (loaded != null) {
        val loadedSessions = loaded.sessions
        val catalog = catalogState.value.takeIf { it.isNotEmpty() } ?: loadedSessions
        if (catalog.isNotEmpty()) {
            val savedIndices = viewModel.savedSessionIndices
            // Defaults apply only on a first refresh: nothing is selected, there is no custom
            // selection, and both lists are non-empty. For example, a catalog of 4 selects 0 to 3.
            if (selections.isEmpty() && catalog.isNotEmpty() && loadedSessions.isNotEmpty() && !viewModel.hasCustomSelection()) {
                // Start with every catalog entry selected, then restore saved sessions where they can be matched
                val size = catalog.size
                if (size > 0 && selections.isEmpty()) {
                    selections.addAll(0 until size)
                }
                if (savedIndices.isEmpty()) {
                    if (loadedSessions.isNotEmpty()) {
                        savedIndices.addAll(AppUtils.indicesOf(loadedSessions))
                    }
                }
                // Saved indices point into loadedSessions and are matched to catalog positions
                // with isSameSession. Unmatched indices are dropped, so the select-all default
                // stays if none match.
                val resolved = savedIndices.mapNotNull { index ->
                    val session = loadedSessions.getOrNull(index) ?: return@mapNotNull null
                    catalog.indexOfFirst { sessionInfo ->
                        EclerkUtils.isSameSession(sessionInfo, session)
                    }.takeIf { it >= 0 }
                }
                if (resolved.isNotEmpty()) {
                    selections.clear()
                    selections.addAll(L5.n_2.E0(resolved))
                }
            }
        }
    }
    val selection = selections.toSet()
    selectionSink.updateSelection(selection)
    // While acsIiLink is connected, loadData gets a 90,000 ms warm-up delay, and otherwise none.
    val warmUpDelayMs = if (controller.deviceManager.acsIiLink.isConnected()) 90_000L else 0L
    ReportPrintHelper.retryLiveRequestWithBackoff("DataRefresh", 3, 250L) {
        controller.loadData(selection, warmUpDelayMs)
    }
}
