package app.session3

import app.device2.OnlineHistoryPoint as CacheEntryPoint
import app.device2.MonitoringState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class FrameMetricsState {
	// ── Capture state ────────────────────────────────────────────────────────────
	var initialized = false
	var running = false

	private val enabled = MutableStateFlow(false)

	// ── UI flows ─────────────────────────────────────────────────────────────────
	private val stateFlow = MutableStateFlow(MonitoringState.Idle)
	/**
	 * Read-only views of the private flows. Only the setters below change them.
	 */
	val stateFlowView: StateFlow<MonitoringState> = stateFlow

	private val recording = MutableStateFlow(false)
	val activeFlowView: StateFlow<Boolean> = recording

	private val error = MutableStateFlow<Throwable?>(null)
	val errorFlowView: StateFlow<Throwable?> = error

	/**
	 * Starts at 1, not 0.
	 */
	private val count = MutableStateFlow(1)
	val countFlowView: StateFlow<Int> = count
	/** The same count for the one writer that sets it (the demo). */
	val countFlow: MutableStateFlow<Int> get() = count

	/** Recorded samples, oldest first. */
	val samples = ArrayDeque<CacheEntryPoint>()

	/**
	 * Immutable copy of samples for observers. It is updated only by refreshSamples, reset, or
	 * live appends.
	 */
	val snapshot = MutableStateFlow<List<CacheEntryPoint>>(emptyList())
	val samplesFlowView: StateFlow<List<CacheEntryPoint>> = snapshot

	/** Incremented whenever the samples change. */
	val total = MutableStateFlow(0L)
	val totalFlowView: StateFlow<Long> = total

	/** Read-only view of the enabled flag (DeviceManager.monitoringActive reads it). */
	val monitoringEnabled: StateFlow<Boolean> = enabled

	/** HID path of the logger that owns the monitoring; null while none does. */
	val ownerHidPath = MutableStateFlow<String?>(null)

	/**
	 * Clears the recorded data but leaves state, recording and error as they are.
	 */
	fun reset() {
		samples.clear()
		snapshot.value = emptyList()
		// Total keeps counting up rather than going back to zero, so this still signals a change.
		total.value = total.value + 1L
		running = false
		initialized = false
		enabled.value = false
	}

	fun isRecording() = recording.value

	fun setState(value: MonitoringState) {
		stateFlow.value = value
	}

	fun setRecording(value: Boolean) {
		recording.value = value
	}

	fun setEnabled(value: Boolean) {
		enabled.value = value
	}

	fun refreshSamples() {
		// Copies the deque so later appends don't change the list that was emitted.
		snapshot.value = samples.toList()
		total.value = total.value + 1L
	}

	// ── Flags the device-session lambdas read and set ────────────────────────────
	/** True while monitoring is switched on for the session. */
	var active = false
	/** Set when the user asked to stop; the polling loop ends on it. */
	var stopRequested = false
	/** True while live readings stream in. */
	var streaming = false
	val streamingFlow = MutableStateFlow(false)
	/** The chosen point (or row) of the online screen; null when none. */
	val selection = MutableStateFlow<Any?>(null)
	/** File the online session is saved to. */
	val path = MutableStateFlow<String?>(null)
	/** The writable side of the error flow (cleared on resume). */
	val errorFlow: MutableStateFlow<Throwable?> get() = error

	fun updateStreaming(value: Boolean) {
		streamingFlow.value = value
	}

	fun setPaused(paused: Boolean) {
		setState(if (paused) MonitoringState.Paused else MonitoringState.Running)
		setRecording(!paused)
	}

	/** Publishes the samples again; [force] also when nothing is recorded. */
	fun reload(force: Boolean) {
		if (force || samples.isNotEmpty()) refreshSamples()
	}
}
