package app.device2

import app.device.DeviceStatus
import app.logging.Logger2

/**
 * The device session's logger operations as ResumeMachine runs them: read the recording status,
 * take a changed config, start a recording, and the raw request/reply exchange.
 */
class DeviceSessionOps(val host: DeviceManager) {
    fun sendCommand(command: DeviceCommand): List<Byte> = host.instrumentFacade.sendCommand(command)

    fun encodeReport(frame: List<*>): ByteArray = host.instrumentFacade.encodeReport(frame)

    /** Reads the recording status (GET_STATUS) and stores it on the session. */
    fun refreshStatus(): DeviceStatus {
        val status = host.instrumentFacade.readStatus()
        host.setDeviceStatus(status)
        return status
    }

    /**
     * After the logger's config changed: reads the status again and lets the screens read the
     * device anew. A change that came with a recording start also drops the online points of the
     * previous recording; [includeOnline] hands the device to online monitoring. [trace] labels
     * the log line.
     */
    fun applyConfig(fromRecordingStart: Boolean, trace: String?, includeOnline: Boolean) {
        Logger2.info("Device", "applyConfig" + (trace?.let { " ($it)" } ?: ""))
        refreshStatus()
        if (fromRecordingStart) host.monitoringController.reset()
        host.incrementCounterAndLog()
        if (includeOnline) host.currentSession()?.let { host.onlineFacade.onDeviceConnected(it) }
    }

    /** Switches recording on (SET_STATUS ON) and answers whether the logger now records. */
    fun startSessionAndRecording(): Boolean {
        host.instrumentFacade.readCommandData(DeviceCommand.SET_STATUS, 0, DeviceStatus.ON.code)
        return refreshStatus() == DeviceStatus.ON
    }
}
