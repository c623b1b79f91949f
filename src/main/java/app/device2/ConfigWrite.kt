package app.device2

import app.datetime.DispatchFunction
import app.device.Device
import app.device.DeviceRecord
import app.logging.Logger2

/**
 * The config form's write to the logger (ConfigScreens' `manager.writeGuard.canWrite()` and
 * `manager.writeConfig(target)`).
 */
class WriteGuard(private val manager: DeviceManager) {
    /** A logger whose name starts with '#' is locked: the form may not write its config. */
    fun canWrite(): Boolean = manager.currentDevice()?.record?.deviceName?.startsWith("#") != true
}

val DeviceManager.writeGuard: WriteGuard get() = WriteGuard(this)

/**
 * Writes [record] to the connected logger and answers whether the logger took it. The record is
 * encoded for the current device's block size (DispatchFunction 3, the encoder the device ports
 * hand on) and sent as WRT_CONFIG frames of at most 56 data bytes laid out as the app's chunked
 * writes are (SyncActionLambda 11): [command, 64, offset, count, data]. Afterwards the status is
 * read again and the screens read the device anew (DeviceSessionOps.applyConfig). Without a
 * current device, or when an exchange fails, nothing more is sent and the answer is false.
 */
fun DeviceManager.writeConfig(record: DeviceRecord): Boolean {
    val device = currentDevice() ?: return false
    return try {
        val bytes = DispatchFunction(3).invoke(device.withRecord(record)) as ByteArray
        var offset = 0
        while (offset < bytes.size) {
            val count = minOf(56, bytes.size - offset)
            val frame = arrayListOf(DeviceCommand.WRT_CONFIG.code, 64.toByte(), offset.toByte(), count.toByte())
            frame.addAll(bytes.slice(offset until offset + count))
            instrumentFacade.encodeReport(frame)
            offset += count
        }
        deviceSession.applyConfig(fromRecordingStart = false, trace = "writeConfig", includeOnline = false)
        true
    } catch (e: Exception) {
        Logger2.warn("Config", "writeConfig failed: $e", e)
        false
    }
}

/** The current device with the record to write (the form may hand a record that is not its own). */
private fun Device.withRecord(record: DeviceRecord): Device =
    if (this.record === record) this else Device(
        type, flags, serialNumber, sensorDecoder, status, record, firmware, adjust,
    )
