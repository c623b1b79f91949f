/*
 * Holds the selection state shared by the chart and data views for one DeviceManager. It keeps a
 * config repository built from snapshot states, a DataTableViewModel, a ChartDataCache created
 * with 15, and the report wizard state. setSelection feeds one index set into both the view model
 * and the repository, and estimateMemoryBytes sums rough sizes of their caches.
 */
package app.chart2

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.cache.ChartDataCache
import app.core2.DataTablePipelineResult
import app.datetime.NavCheckpoint
import app.device2.DeviceManager
import app.session.SessionSummary
import config.ecl.EclConfigRepository

class ChartSelectionModel(manager: DeviceManager) {
    val selectionState: EclConfigRepository = EclConfigRepository().apply {
        configProvider = SnapshotStateMap()
        configSaver = mutableStateOf(true)
        // These states are created but not stored.
        mutableStateOf(false)
        mutableIntStateOf(0)
        mutableStateOf(false)
        enabledFlag = mutableStateOf(false)
        logger = SnapshotStateList()
    }

    @JvmField
    internal val controller: DataTableViewModel = DataTableViewModel(manager)

    val cache: ChartDataCache = ChartDataCache(15)

    /** The report wizard's state, kept across tab switches. */
    val reportState: app.wizard.ReportWizardState = app.wizard.ReportWizardState()

    /**
     * Replaces rather than merges, so an empty set leaves both lists empty. Even then, enabledFlag
     * is set true and the empty set is saved under both checkpoint keys.
     */
    fun setSelection(set: Set<Int>) {
        controller.selectedItems.clear()
        controller.selectedItems.addAll(set.toList())
        val selected = selectionState.logger
        selected.clear()
        if (set.isNotEmpty()) {
            selected.addAll(set.toList())
        }
        selectionState.enabledFlag.value = true
        NavCheckpoint.saveCheckpoint("data.selection", set)
        NavCheckpoint.saveCheckpoint("chart.selection", set)
    }

    fun estimateMemoryBytes(): Long {
        var bytes = 0L

        controller.cachedBytes.values.filterIsInstance<DataTablePipelineResult>().forEach { result ->
            val rows = result.allRows.size + result.rowsAfterTime.size
            // Each row counts 6 × 16 = 96 bytes and each sorted entry counts 96. For example, 100
            // + 50 rows with 10 sorted entries give 14400 + 960 = 15360 bytes; values of other
            // types add nothing.
            bytes += rows.toLong() * 6L * 16
            bytes += result.sorted.size.toLong() * 96L
        }

        (selectionState.cacheStore as SessionSummary?)?.let { summary ->
            val samples = summary.deviceType.channelCount().toLong().coerceAtLeast(1)
            // A null cacheStore adds nothing. The channel count is raised to at least 1, so 1000
            // measures add 24000 bytes on 3 channels and still 8000 on 0 channels.
            summary.sessionOrder.forEach { meta ->
                bytes += meta.measuresCount * samples * 8L
            }
        }

        // Each entry counts 8 bytes per value plus 32, so 10 values give 112.
        cache.target.values.forEach { entries ->
            entries.forEach { entry ->
                bytes += entry.vals.size * 8L + 32L
            }
        }

        return bytes
    }
}
