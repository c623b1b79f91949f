/*
 * Builds a simulated running session on a DeviceManager and later tears it down. startDemo fills
 * the manager's preference state, connection state, state store and monitoring state from one
 * generated device and snapshot. It then writes a widget layout for that device and an active flag
 * into Settings. stopDemo clears the same flag and holders and returns monitoring to Idle, but
 * leaves the stored layout keys in place.
 */
package demo.tour

import app.device.ConfigKind
import app.device.DeviceRecord
import app.device.DeviceStatus
import app.device.DeviceType
import app.device2.MonitoringState
import app.device2.DeviceManager
import app.device2.OnlineHistoryPoint
import app.feedback.FeedbackHelper
import com.russhwolf.settings.Settings
import app.profile.ProfileInstallerCallback.Companion.createDevice as createDefault
import app.callback.SharedUtils.Companion.randomId as randomTag
import kotlin.math.cos
import kotlin.math.sin
import layout.GridSize
import layout.ItemType
import layout.LayoutJson
import layout.OnlineLayout
import layout.OnlineWidgetSpec
import layout.StoredLayout
import app.util.CompatHelper as MetricsHelper

/**
 * Puts a [DeviceManager] into a simulated demo state with a fake device, and clears that state again.
 */
object DemoTourSetup {

    /**
     * @param benchmark When true, use the benchmark split grid instead of
     *   the overview grid.
     */
    fun startDemo(manager: DeviceManager, benchmark: Boolean) {
        val fs = manager.stateStore
        val facade = manager.preferState

        // The config buffer is all zeros apart from its first byte.
        val rawConfig = ByteArray(69).apply { this[0] = 69 }
        val record = DeviceRecord(
            bytes = rawConfig,
            formatVersion = ConfigKind.STANDARD,
            hasExtended = false,
        ).apply {
            channelId = 1
            deviceName = "Demo RHT"
        }

        // The serial 9001001 appears again in the Settings key for the layout below, so changing
        // one means changing both.
        val device = createDefault(
            DeviceType.ECLERK_M_RHT,
            9001001,
            record,
        )
        device.status = DeviceStatus.ON
        val sessionId = "demo-tour.ecl"
        val window = MetricsHelper.createWindow(DeviceType.ECLERK_M_RHT, 60, 1_700_000_000L, 64)
        // Builds sixty-four synthetic points for two series. t swings between 18 and 26 around 22,
        // with t[0] = 22.0, and h swings between 36 and 60 around 48, with h[0] = 60.0. They go
        // into the snapshot in that order.
        val t = DoubleArray(64) { 22.0 + 4.0 * sin(it / 6.0) }
        val h = DoubleArray(64) { 48.0 + 12.0 * cos(it / 5.0) }
        val snapshot = FeedbackHelper.createOnlineSnapshot(
            DeviceType.ECLERK_M_RHT,
            window,
            listOf(t, h),
        )

        // The device, the session id and the enabled flag are published before the connection
        // state and the store take the snapshot.
        facade.items.value = device
        facade.selected.value = sessionId
        facade.enabled.value = true

        manager.connectionState.watcher = snapshot
        manager.connectionState.errorState.value = snapshot
        // The snapshot's session order supplies both the violations list and, through its size,
        // the session count.
        fs.setViolations(snapshot.sessionOrder)
        fs.setSessionCount(snapshot.sessionOrder.size)

        val ms = manager.monitoringState
        // Reset runs before the samples are replaced, so nothing from an earlier run stays in the
        // monitoring state.
        ms.reset()
        val capability = device.type.channelCount()
        val baseTs = System.currentTimeMillis()
        // Builds forty history points that follow the same curves as the snapshot on channels 0
        // and 1 and hold 0.0 on any further channel. They are one second apart, so i = 0 is
        // stamped baseTs - 40 000 ms and i = 39 is baseTs - 1 000 ms, and lastNum runs from 1 to
        // 40.
        val demoSamples = (0 until 40).map { i ->
            val vals = DoubleArray(capability) { ch ->
                when (ch) {
                    0 -> 22.0 + 4.0 * sin(i / 6.0)
                    1 -> 48.0 + 12.0 * cos(i / 5.0)
                    else -> 0.0
                }
            }
            OnlineHistoryPoint(
                index = i,
                values = vals,
                lastNum = i + 1L,
                time = baseTs - (40 - i) * 1_000L,
            )
        }
        // The list is cleared and refilled in full before refreshSamples is called.
        ms.samples.clear()
        ms.samples.addAll(demoSamples)
        ms.refreshSamples()
        ms.setState(MonitoringState.Running)
        ms.setPaused(false)
        ms.setEnabled(false)
        ms.running = false
        ms.countFlow.value = 1.coerceIn(1, 60)

        val keys = device.type.channels()
        val layout = if (benchmark) {
            OnlineLayout(
                columns = 4,
                widgets = ArrayList<OnlineWidgetSpec>().apply {
                    // Adds at most four split charts, one per channel index starting at 0.
                    // Channels past the fourth get none, and with no channels the benchmark layout
                    // stays empty.
                    for (ch in 0 until keys.size.coerceAtMost(4)) {
                        add(
                            OnlineWidgetSpec(
                                id = randomTag(),
                                type = ItemType.ChartSplit,
                                size = GridSize(2, 2),
                                params = mapOf("channelIndex" to ch.toString()),
                            ),
                        )
                    }
                    if (keys.isNotEmpty()) {
                        add(OnlineWidgetSpec(id = randomTag(), type = ItemType.Table, size = GridSize(4, 4)))
                    }
                },
                presetId = "benchmark_split",
            )
        } else {
            OnlineLayout(
                columns = 4,
                widgets = ArrayList<OnlineWidgetSpec>().apply {
                    // Adds one KPI tile per channel, then a combined chart that is always present;
                    // the table is added only when there is at least one channel.
                    for (ch in 0 until keys.size) {
                        add(
                            OnlineWidgetSpec(
                                id = randomTag(),
                                type = ItemType.KpiChannel,
                                size = GridSize(2, 1),
                                params = mapOf("channelIndex" to ch.toString()),
                            ),
                        )
                    }
                    add(OnlineWidgetSpec(id = randomTag(), type = ItemType.ChartCombined, size = GridSize(4, 2)))
                    if (keys.isNotEmpty()) {
                        add(OnlineWidgetSpec(id = randomTag(), type = ItemType.Table, size = GridSize(4, 4)))
                    }
                },
                presetId = "overview",
            )
        }

        // Checks each widget's size against the sizes listed for its type's ordinal. A listed size
        // is kept, otherwise the first listed one is used, so an ordinal-0 widget at (4, 4)
        // becomes (1, 1). Any ordinal above 6 throws.
        val widgets = layout.widgets.map { widget ->
            // Sizes a widget may take, by the declaration order of its type.
            val allowed = when (widget.type.ordinal) {
                0 -> listOf(GridSize(1, 1), GridSize(2, 1), GridSize(2, 2))
                1 -> listOf(GridSize(2, 1), GridSize(4, 1), GridSize(4, 2))
                2 -> listOf(GridSize(4, 2), GridSize(4, 4))
                3 -> listOf(GridSize(4, 4), GridSize(4, 6), GridSize(4, 8))
                4 -> listOf(GridSize(4, 2), GridSize(4, 4), GridSize(4, 6))
                5 -> listOf(GridSize(2, 1))
                6 -> listOf(GridSize(4, 2))
                else -> throw NoWhenBranchMatchedException()
            }
            val nextSize = if (allowed.any { it.width == widget.size.width && it.height == widget.size.height }) {
                widget.size
            } else {
                allowed.first()
            }
            // Width is clamped to the four-column grid, and a new GridSize with the same height is
            // built only when clamping changes it.
            val width = nextSize.width.coerceIn(1, 4)
            val finalSize = if (width == nextSize.width) nextSize else GridSize(width, nextSize.height)
            widget.copy(size = finalSize)
        }
        val stored = StoredLayout(
            columns = 4,
            widgets = widgets,
            presetId = layout.presetId,
        )
        // The layout is stored as JSON under a key tied to the demo serial, and presetLast records
        // the preset chosen by either branch.
        Settings().putString(
            "online.layout.9001001",
            LayoutJson.json.encodeToString(StoredLayout.serializer(), stored),
        )
        layout.presetId?.let {
            Settings().putString("online.layout.presetLast", it)
        }
        // The flag is written last, after every holder and the layout are set.
        Settings().putBoolean("online_demo_active", true)
    }

    fun stopDemo(manager: DeviceManager) {
        // The flag is cleared first, before any holder is reset.
        Settings().putBoolean("online_demo_active", false)
        val fs = manager.stateStore
        val ms = manager.monitoringState
        // Monitoring goes back to Idle, and the facade, connection state and store are set to
        // null, false, empty and zero, undoing the values startDemo wrote.
        ms.reset()
        ms.setState(MonitoringState.Idle)
        val facade = manager.preferState
        facade.items.value = null
        facade.selected.value = null
        facade.enabled.value = false
        manager.connectionState.watcher = null
        manager.connectionState.errorState.value = null
        fs.setViolations(emptyList())
        fs.setSessionCount(0)
    }
}
