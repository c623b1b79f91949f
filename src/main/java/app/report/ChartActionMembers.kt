package app.report

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.chart2.ChartSelectionModel
import app.chart2.ChartState
import app.session.SessionSummary

/*
 * ChartAction kind 1 (the chart's sessions sheet's Apply) under the names it calls (NAMES, session 13): its layout
 * descriptor is the chart screen's ChartSelectionModel (ChartScreenKt's `cache`), the chart's visible sessions are the
 * ChartState's selected indices.
 */

/** The sessions picked in the sheet (indexes into the sheet's list, the held summary's sessions). */
internal val ChartSelectionModel.selection: SnapshotStateList<Int> get() = selectionState.selection

internal fun ChartSelectionModel.update(picked: Set<Int>) = setSelection(picked)

/** Whether [picked] names a session the held data (the chart's built summary) has no values for: a reload is due. */
internal fun ChartSelectionModel.selectionChanged(picked: Set<Int>): Boolean {
    val data = selectionState.cacheStore as SessionSummary? ?: return true
    return picked.any { index ->
        data.sessionOrder.getOrNull(index)?.let { session -> data.channelValues[session] }?.any { it.isNotEmpty() } != true
    }
}

internal val ChartState.visibleSessions: SnapshotStateList<Int> get() = selectedIndices

/** The chart draws its sessions again: a new revision (the drawing's key, as a data change gives it), marked dirty. */
internal fun ChartState.refresh() {
    revisionState.value += 1
    markDirty()
}
