package app.device2

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The online-alarm inputs of the device session (ResumeMachine): the chosen threshold, the
 * newest measure, the steps that switch monitoring on and off, and the alarm observation.
 */
class OnlineInputs(val host: DeviceManager) {
    class State {
        /** Id of the threshold row the online alarms check against; null for none. */
        val onlineThresholdId = MutableStateFlow<String?>(null)
    }

    /** Threshold rows by id, as the threshold screen registers them. */
    val violationRows = mutableMapOf<String, Any?>()
    val state = State()

    /** The newest measure, while there is one. */
    inner class Measurement {
        fun peekMeasurementSlot(): Any? = host.connectionState.lastMeasure.value
    }

    inner class Primary {
        val measurement = Measurement()
    }

    /** Turning online status on: the measure slot, then turn on, done and failed steps. */
    inner class AlarmRouter {
        val primary = Primary()
        val secondary: (Any?) -> Any? = { host.onlineFacade.start(); true }
        val tertiary: (Any?) -> Any? = { host.monitoringState.errorFlow.value = null }
        val quaternary: (Any?) -> Any? = { error -> host.monitoringState.errorFlow.value = error as? Throwable }
        val quinary: Any? = null
    }

    inner class AlarmFlow {
        /** Publishes the recorded points again for the alarm check. */
        suspend fun load(): Any? {
            host.monitoringState.reload(true)
            return host.monitoringState.samplesFlowView.value
        }
    }

    /** The steps of the online-alarm shutdown. */
    inner class AlarmCollaborators {
        fun startReadingOnlineAlarmKeepAlive(keep: Boolean) {
            host.monitoringState.streaming = keep
            host.monitoringState.updateStreaming(keep)
        }

        /** Drops the threshold the alarms were checked against. */
        fun clearRemotelyFetchedConfigAndCheckExpiry() {
            state.onlineThresholdId.value = null
        }

        /** The shutdown needs the device the monitoring ran on. */
        fun requireRemoteConfig() {
            checkNotNull(host.currentSession()) { "no device is monitored" }
        }

        /** Takes the newest measure time as the last update. */
        fun importRemoteTemperatureBinding() {
            if (host.connectionState.lastMeasure.value != null) host.connectionState.lastUpdated.value = java.time.Instant.now()
        }

        /** Clears the stop request once the keep-alive has ended. */
        fun whenActiveTemperatureImportExpired() {
            if (!host.monitoringState.streaming) host.monitoringState.stopRequested = false
        }

        /** The stop step that stopOnlineMonitoring runs. */
        fun readOnlineAlarmView(): () -> Any? = { host.onlineFacade.stop(false) }
    }

    inner class Bindings {
        val provideTemperatureHumidity: () -> Any? = { host.connectionState.lastMeasure.value }
        val temperatureAlarmRouter = AlarmRouter()
        val onlineAlarmFlow = AlarmFlow()
        val onlineAlarmCollaborators = AlarmCollaborators()

        fun requestViolationRowOrNull(id: String?): Any? = id?.let { violationRows[it] }
    }

    fun bindings(): Bindings = Bindings()

    /** Starts watching the online points for alarms; true when monitoring runs. */
    fun beginOnlineAlarmObservation(): Boolean {
        host.monitoringState.active = true
        return host.monitoringState.isRecording()
    }
}
