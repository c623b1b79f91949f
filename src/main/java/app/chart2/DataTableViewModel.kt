package app.chart2

import app.core.LayoutStateHolder
import app.device2.DeviceManager
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.dialogs.StateFactory
/* left out of the build: HolderTask is in no file (see startCollecting below; README)
import app.tasks.HolderTask
*/
import androidx.compose.runtime.snapshots.SnapshotStateList as MutableChannelList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.LinkedHashMap

internal class DataTableViewModel(manager: DeviceManager) {
    /**
     * The manager, both flows and the scope are assigned before startObserving runs.
     */
    val state: LayoutStateHolder = LayoutStateHolder().also { holder ->
        holder.deviceManager = manager
        // Starts empty: no rows, not loading, no data, index 0 and an empty query.
        val dataFlow = MutableStateFlow(DataState(emptyList(), false, null, 0, ""))
        holder.mutableDataState = dataFlow
        holder.dataState = dataFlow.asStateFlow()
        // A SupervisorJob keeps one failing child from cancelling the others; work runs on the
        // main dispatcher.
        holder.scope = CoroutineScope(Dispatchers.Main.plus(SupervisorJob()))
        holder.startObserving()
    }

    init {
        // Created but not kept.
        androidx.compose.runtime.mutableStateOf(false)
        androidx.compose.runtime.mutableStateOf(false)
    }

    val showFilterMenu: MutableState<Boolean> = androidx.compose.runtime.mutableStateOf(false)
    val errorMessage: MutableChannelList<Any?> = MutableChannelList<Any?>()
    val chartSeries: MutableChannelList<Any?> = MutableChannelList<Any?>()
    val currentState: MutableState<DataTableSortState?> = androidx.compose.runtime.mutableStateOf(null)
    val operation: MutableState<String> = androidx.compose.runtime.mutableStateOf("")
    val resultHandle: MutableState<Boolean> = androidx.compose.runtime.mutableStateOf(false)
    @JvmField
    val busy: MutableState<Boolean> = androidx.compose.runtime.mutableStateOf(false)
    val rangeStart: MutableState<Long> = androidx.compose.runtime.mutableStateOf(0L)
    val rangeEnd: MutableState<Long> = androidx.compose.runtime.mutableStateOf(0L)
    val selectedItems: MutableChannelList<Any?> = MutableChannelList<Any?>()
    val statusVisible: MutableState<Boolean> = androidx.compose.runtime.mutableStateOf(false)
    val statusMessage: MutableState<String?> = androidx.compose.runtime.mutableStateOf(null)
    val statusError: MutableState<Boolean> = androidx.compose.runtime.mutableStateOf(false)
    val statusPending: MutableState<Boolean> = androidx.compose.runtime.mutableStateOf(false)
    val dialogOpen: MutableState<Boolean> = androidx.compose.runtime.mutableStateOf(false)
    val isEnabled: MutableState<Boolean> = androidx.compose.runtime.mutableStateOf(false)

    init {
        // Created but not kept.
        androidx.compose.runtime.mutableIntStateOf(0)
    }

    val height: MutableIntState = androidx.compose.runtime.mutableIntStateOf(0)
    val width: MutableIntState = androidx.compose.runtime.mutableIntStateOf(0)
    val isLocked: MutableState<Boolean> = androidx.compose.runtime.mutableStateOf(false)

    init {
        // Created but not kept.
        androidx.compose.runtime.mutableStateOf(false)
    }

    val minimum: MutableState<Boolean> = androidx.compose.runtime.mutableStateOf(false)
    val pinnedRows: MutableChannelList<Any?> = MutableChannelList<Any?>()
    val expanded: MutableState<Boolean> = androidx.compose.runtime.mutableStateOf(false)
    val compact: MutableState<Boolean> = androidx.compose.runtime.mutableStateOf(false)

    init {
        // Created but not kept.
        androidx.compose.runtime.mutableStateOf(false)
        androidx.compose.runtime.mutableIntStateOf(0)
    }

    /**
     * Keeps insertion order and is emptied only by clearCache.
     */
    val cachedBytes = LinkedHashMap<Any?, Any?>()

    fun clearCache() {
        cachedBytes.clear()
    }

    /**
     * Closing the dialog is part of the reset, so a cleared status never leaves it open.
     */
    fun resetStatus() {
        statusVisible.value = false
        statusMessage.value = null
        statusError.value = false
        statusPending.value = false
        setDialogOpen(false)
    }

    /* left out of the build: HolderTask (kind 8, the collector it launches) is in no file; nothing calls startCollecting (README)
    /**
     * A new job is launched only when none is stored, so repeated calls never start a second
     * collector.
     */
    fun startCollecting() {
        val holder = state
        val job = holder.job
        if (job == null) {
            job?.cancel(null)
            holder.job = null
            // The job is stored on the holder so later calls can see it.
            holder.job = holder.scope.launch(block = HolderTask(holder, null, 8))
        }
    }
    */

    fun currentStatusMessage(): String? = statusMessage.value

    fun isStatusError(): Boolean = statusError.value

    fun isStatusVisible(): Boolean = statusVisible.value

    fun isFilterMenuShown(): Boolean = showFilterMenu.value

    fun currentSortState(): DataTableSortState? = currentState.value

    fun isBusy(): Boolean = busy.value

    fun currentRangeStart(): Long = rangeStart.value

    fun currentRangeEnd(): Long = rangeEnd.value

    fun hasResult(): Boolean = resultHandle.value

    fun setLocked(locked: Boolean) {
        isLocked.value = locked
    }

    fun setDialogOpen(open: Boolean) {
        dialogOpen.value = open
    }

    // The data views' filter names (DataScreenKt's HistoryBuffer, DataTableSheet): time filter on/off and its
    // bounds (epoch seconds), violations only (busy), hidden column ids (rowCache).
    fun setEnabled(enabled: Boolean) {
        isEnabled.value = enabled
    }

    fun setRange(start: Long, end: Long) {
        rangeStart.value = start
        rangeEnd.value = end
    }

    fun setRangeStart(start: Long) {
        rangeStart.value = start
    }

    fun setRangeEnd(end: Long) {
        rangeEnd.value = end
    }

    fun setBusy(violationsOnly: Boolean) {
        busy.value = violationsOnly
    }

    val rowCache: MutableChannelList<String> = MutableChannelList<String>()

    /** The chart's threshold template picked (its id), and whether the chart's thresholds were read from the logger. */
    val chartTemplateId: MutableState<String?> = androidx.compose.runtime.mutableStateOf(null)
    val deviceThresholds: MutableState<Boolean> = androidx.compose.runtime.mutableStateOf(false)

    fun toggleColumn(column: app.ui.datatable.TrendColumnOption) {
        if (!rowCache.remove(column.id)) rowCache.add(column.id)
    }

    // AnalysisScreen's members: the summary sheet and thresholds dialog open, following the latest rows, the
    // latest-session mode (the summary covers the last session only), the export's file name and the chart beside it.
    val summaryVisible: MutableState<Boolean> = androidx.compose.runtime.mutableStateOf(false)
    val thresholdDialogVisible: MutableState<Boolean> = androidx.compose.runtime.mutableStateOf(false)
    val followLatest: MutableState<Boolean> = androidx.compose.runtime.mutableStateOf(false)
    val latestSessionMode: MutableState<Boolean> = androidx.compose.runtime.mutableStateOf(false)

    fun isLatestSessionMode(): Boolean = latestSessionMode.value

    fun exportFileName(): String = "data_" + java.time.LocalDate.now()

    val chartVisible: MutableState<Boolean> = androidx.compose.runtime.mutableStateOf(false)

    fun showChart(): Boolean = chartVisible.value
}
