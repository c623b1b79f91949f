package app.chart2

import app.cache.ChartDataCache
import app.datetime.NavCheckpoint
import app.device2.DeviceManager
import app.session.SessionSummary
import config.ecl.EclConfigRepository

/**
 * Holds the chart selection, the data table controller and a chart data cache; estimateMemoryBytes
 * sums rough byte costs across all three.
 */
class ChartSelectionModel(manager: DeviceManager) {
    val selectionState: EclConfigRepository = EclConfigRepository().apply {
        configProvider = l0.t_2()
        configSaver = Z.i_2.D(true)
        // These states are created but not stored.
        Z.i_2.D(false)
        Z.i_2.C(0)
        Z.i_2.D(false)
        enabledFlag = Z.i_2.D(false)
        logger = l0.q_2()
    }

    val controller: DataTableViewModel = DataTableViewModel(manager)

    val cache: ChartDataCache = ChartDataCache(15)

    fun setSelection(set: Set<String>) {
        controller.selection.clear()
        controller.selection.addAll(L5.n_2.Z0(set))
        controller.isBusy.value = true
        val selected = selectionState.logger
        selected.clear()
        // The stored selection is always cleared, so an empty set leaves it empty.
        if (set.isNotEmpty()) {
            selected.addAll(L5.n_2.Z0(set))
        }
        selectionState.enabledFlag.value = true
        NavCheckpoint.saveCheckpoint("data.selection", set)
        NavCheckpoint.saveCheckpoint("chart.selection", set)
    }

    fun estimateMemoryBytes(): Long {
        var bytes = 0L

        controller.channelCache.values.forEach { result ->
            val rows = result.allRows.size + result.rowsAfterTime.size
            // 96 bytes per row, e.g. 10 allRows plus 5 rowsAfterTime gives 15 * 96 = 1440.
            bytes += rows.toLong() * 6L * 16
            bytes += result.sorted.size.toLong() * 96L
        }

        (selectionState.cacheStore as SessionSummary?)?.let { summary ->
            val samples = summary.deviceType.getDeviceType().toLong().coerceAtLeast(1)
            summary.sessionOrder.forEach { meta ->
                bytes += meta.measuresCount * samples * 8L
            }
        }

        cache.target.values.forEach { entries ->
            entries.forEach { entry ->
                bytes += entry.vals.size * 8L + 32L
            }
        }

        return bytes
    }
}
