package app.session3

import app.device.Device
import app.device2.MonitoringState
import app.device2.OnlineHistoryPoint
import app.device2.SessionRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The online-monitoring side of the device session (DeviceManager.onlineFacade): its scope, the
 * monitoring state and samples ([frameMetrics]) and the environment DeviceManager hands it.
 */
class MonitoringController(
    val scope: CoroutineScope,
    val frameMetrics: FrameMetricsState,
    val environment: () -> Any?,
) {
    /** Publishes the recorded samples again to the samples flow. */
    fun refresh() {
        frameMetrics.refreshSamples()
    }

    /** Polling settings of online monitoring; the interval is in seconds (1..60). */
    class Settings {
        val interval = MutableStateFlow(1)
    }

    /** The monitoring phase and the unsaved session (its points), as a snapshot. */
    class Status(val phase: MonitoringState, val openSession: List<OnlineHistoryPoint>?)

    val settings = Settings()
    /** Name of the logger being monitored. */
    val deviceName = MutableStateFlow<String?>(null)
    /** The logger the monitoring reads from. */
    val device = MutableStateFlow<Device?>(null)
    /** Requests to set the logger clock (true: asked by the user), newest last. */
    val timeSyncRequest = MutableStateFlow<Pair<Boolean, TimeRange>?>(null)

    fun setName(name: String?) {
        deviceName.value = name
    }

    fun onDeviceConnected(connected: Device) {
        device.value = connected
        deviceName.value = connected.record.deviceName
    }

    /** Starts recording: the samples grow from the next reading on. */
    fun start() {
        frameMetrics.running = true
        frameMetrics.setEnabled(true)
        frameMetrics.setRecording(true)
        frameMetrics.setState(MonitoringState.Running)
    }

    /** Stops recording; with [save] the session counts as saved, else it stays open. */
    fun stop(save: Boolean = false) {
        frameMetrics.running = false
        frameMetrics.setRecording(false)
        frameMetrics.setEnabled(false)
        frameMetrics.setState(if (save) MonitoringState.Saved else MonitoringState.Stopped)
    }

    fun setPaused(paused: Boolean) {
        frameMetrics.setPaused(paused)
    }

    /** Drops the recorded session and returns to Idle. */
    fun reset() {
        frameMetrics.reset()
        frameMetrics.setState(MonitoringState.Idle)
    }

    fun snapshot(): List<OnlineHistoryPoint> = frameMetrics.samples.toList()

    /** Empties the recorded points and publishes the empty list. */
    fun anchorEmpty() {
        frameMetrics.samples.clear()
        frameMetrics.refreshSamples()
    }

    /** The unsaved session is the points recorded since the last save, if any. */
    fun state(): Status {
        val phase = frameMetrics.stateFlowView.value
        val open = frameMetrics.samples.toList().takeIf { it.isNotEmpty() && phase != MonitoringState.Saved }
        return Status(phase, open)
    }

    /** Opens the USB link again (dropping the old one) and runs the connect hooks. */
    fun reconnect() = SessionRegistry.connectUsb(true)

    fun close() = SessionRegistry.session.close()

    fun requestTimeSync(interactive: Boolean, mode: TimeRange = TimeRange.Smart) {
        timeSyncRequest.value = interactive to mode
    }
}
