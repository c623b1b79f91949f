package config.ecl

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.chart2.ChartState

/**
 * The chart screen's session/config state, as ChartSelectionModel builds it: the split charts by
 * session index, the keep-all-series flag, the enabled flag, the selected session indices and the
 * loaded session summary. Callers reach the same slots under several names (see NAMES.md).
 */
class EclConfigRepository {
    /** One split chart per selected session index (ChartEffect kind 0 keeps it in step). */
    var configProvider: SnapshotStateMap<Int, ChartState> = SnapshotStateMap()

    /** Whether every series is kept in split layout (AppTask kind 9); starts true. */
    var configSaver: MutableState<Boolean> = mutableStateOf(true)

    /** The device-session feature flag: while off, opening the sessions preselects all of them. */
    var enabledFlag: MutableState<Boolean> = mutableStateOf(false)

    /** The selected session indices (SetToggle adds/removes one). */
    @JvmField
    var logger: SnapshotStateList<Int> = SnapshotStateList()

    /** The loaded session summary, when one is cached. */
    var cacheStore: Any? = null

    /** The chart screen's key of [cacheStore] (its data with the derived channels) and the chart state it reuses. */
    var cacheKey: String? = null
    var chartState: ChartState? = null

    val splitCharts: SnapshotStateMap<Int, ChartState> get() = configProvider
    val chartStates: SnapshotStateMap<Int, ChartState> get() = configProvider
    val keepAllSeries: MutableState<Boolean> get() = configSaver
    val selection: SnapshotStateList<Int> get() = logger
    val savedSelection: SnapshotStateList<Int> get() = logger

    fun isEnabled(): Boolean = enabledFlag.value
}
