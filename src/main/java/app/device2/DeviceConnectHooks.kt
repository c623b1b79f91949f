package app.device2

import app.device.Device
import app.logging.Logger2
import app.settings.DeviceTaskCoroutine
import kotlinx.coroutines.runBlocking

/**
 * The connect hooks of DeviceManager.onDeviceConnected, run over the manager's own ports once the
 * USB link is open. The logger is read and selected once per logger (prepared while the read
 * device is held in hardwareState.info); complete runs on every connect.
 */
class DeviceConnectHooks(private val manager: DeviceManager) : ConnectHooks {
    override fun isPrepared(): Boolean = manager.hardwareState.info != null

    /** Drops what the previous logger left: its summary, violations, session count and revision. */
    override fun prepare() {
        EnvironmentInvoker(manager, 24).invoke()
    }

    /**
     * Reads the logger (readDevice) and makes it the selected device, with its recording status;
     * online monitoring takes it and its name.
     */
    override fun configure() {
        val device = readDevice()
        SyncActionLambda(manager, 4).invoke(device)
        SyncActionLambda(manager, 5).invoke(device.status)
        manager.hardwareState.info = device
        SessionCallback(manager, 10).invoke(device)
        Logger2.info("Device", "connected ${device.typeName()} #${device.serialNumber} \"${device.record.deviceName}\"")
    }

    /** The logger's session catalog goes to the session table (the data is read on request). */
    override fun load() {
        val device = manager.currentSession() ?: return
        SessionCallback(manager, 11).invoke(manager.instrumentFacade.readMft(device))
    }

    /** Asks online monitoring for the (non-interactive) clock sync of the new logger. */
    override fun sync() {
        SyncActionLambda(manager, 28).invoke(false)
    }

    /** Marks the logger connected and lets the screens read the device again. */
    override fun complete() {
        SessionCallback(manager, 13).invoke(true)
        manager.incrementCounterAndLog()
    }

    /**
     * The full read of the connected logger: the first commit's getFullInfo (DeviceTaskCoroutine kind 1) over the
     * instrument facade: type and flags (GET_DEVICE_TYPE, the first request on the link, after the request sequence
     * and revision are cleared as EnvironmentInvoker 20 does), serial number, firmware, recording status, calibration
     * block (GET_ADJUST) and the config record, read in chunks of at most 56 bytes up to its block size. A reply
     * without its payload fails the read.
     */
    fun readDevice(): Device {
        manager.sequencer.clear()
        manager.connectionState.revision = null
        return runBlocking { DeviceTaskCoroutine(1, manager.instrumentFacade).run() } as Device
    }
}
