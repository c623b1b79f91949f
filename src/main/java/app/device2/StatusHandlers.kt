package app.device2

/**
 * What a change of the logger's recording status does to online monitoring (ResumeMachine 18,
 * 19 and 21): stop, flush and mark the recording, reset and refresh the screens, restart.
 */
class StatusHandlers(val host: DeviceManager) {
    /** The monitoring the recording sync hands its points to. */
    val syncTarget get() = host.onlineFacade

    fun isRecording(): Boolean = host.monitoringState.isRecording()

    fun stopRecording() = host.onlineFacade.stop(false)

    /** Publishes the recorded points so nothing read so far is lost. */
    fun flushRecording() = host.monitoringState.refreshSamples()

    fun setRecording(recording: Boolean) = host.monitoringState.setRecording(recording)

    fun resetRecordingUi() {
        host.monitoringState.selection.value = null
        host.monitoringState.streaming = false
        host.monitoringState.updateStreaming(false)
    }

    fun refreshUi() = host.incrementCounterAndLog()

    fun restartMonitoring() = host.onlineFacade.start()
}
