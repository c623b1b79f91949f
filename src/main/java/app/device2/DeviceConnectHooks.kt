package app.device2

import app.device.ConfigKind
import app.device.Device
import app.device.DeviceHeader
import app.device.DeviceRecord
import app.logging.Logger2
import app.profile.ProfileInstallerCallback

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
     * The full read of the connected logger, in the steps of getFullInfo (DeviceTaskCoroutine
     * kind 1): type and flags (GET_DEVICE_TYPE, the first request on the link), serial number,
     * firmware, recording status, calibration block (GET_ADJUST) and the config record, read in
     * chunks of at most 56 bytes up to its block size. A reply without its payload fails the read.
     */
    fun readDevice(): Device {
        val facade = manager.instrumentFacade
        val header = DeviceHeader(EnvironmentInvoker(manager, 20).invoke() as ByteArray)
        val serial = parseSerial(facade.readCommandData(DeviceCommand.GET_SERIAL_NUMBER, 0, 0))
        val firmware = FirmwareVersions.extractVersionBytes(facade.readCommandData(DeviceCommand.GET_FIRMWARE_VERSION, 0, 0))
        val status = facade.readStatus()
        val adjust = (EnvironmentInvoker(manager, 18).invoke() as ByteArray).copyOf()
        val size = header.checksum()
        val config = ArrayList<Byte>(size)
        while (config.size < size) {
            val offset = config.size
            val count = minOf(56, size - offset)
            val payload = DeviceUtils.stripResponseHeader(facade.readCommandData(DeviceCommand.GET_CONFIG, count, offset))
            val range = requireNotNull(DeviceUtils.findPacketRange(offset and 0xFF, payload, count)) {
                "config reply at $offset has no payload"
            }
            config.addAll(payload.slice(range))
        }
        val record = DeviceRecord(config.toByteArray(), if (header.flags.delayMode) ConfigKind.DELAY else ConfigKind.STANDARD, false)
        val device = ProfileInstallerCallback.createDevice(header.type, serial, record, adjust,
            header.flags.sensorByte, header.flags.featureBits, firmware)
        device.status = status
        return device
    }

    companion object {
        /**
         * The serial number from a GET_SERIAL_NUMBER reply: four digits in bytes 8, 6, 4 and 2 (byte
         * 8 lowest); byte 3 == 1 marks binary digits (8 bits each), else they are ASCII hex (4 bits,
         * only '0'..'9' and 'A'..'F' count). A reply of 8 bytes or fewer fails.
         */
        @JvmStatic
        fun parseSerial(reply: ByteArray): Int {
            require(reply.size > 8) { "serial number reply too short: ${reply.size}" }
            val ascii = reply[3] != 1.toByte()
            val bits = if (ascii) 4 else 8
            return listOf(reply[8], reply[6], reply[4], reply[2]).mapIndexed { index, byte ->
                val b = byte.toInt() and 0xFF
                val digit = if (!ascii) b else when (b) {
                    in 48..57 -> b - 48
                    in 65..70 -> b - 55
                    else -> 0
                }
                digit shl (index * bits)
            }.sum()
        }
    }
}
