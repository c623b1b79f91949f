package app.session3

import app.bridge.HidBridgeHolder
import app.config.AdjustValues
import app.device.Device
import app.device.DeviceStatus
import app.device2.DeviceCommand
import app.device2.DeviceUtils
import app.session.SessionInfo
import app.transport.DeviceTransport
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The device session's instrument facade: builds the logger's request frames and exchanges them
 * through the HID bridge.
 */
class DeviceSessionManager(
    val scope: CoroutineScope,
    val bridge: HidBridgeHolder,
    val adjust: AdjustValues,
    val environment: () -> Any?,
) : DeviceTransport {
    /**
     * The request frame for [command] with no arguments. Frames are laid out as
     * AppUtils.buildCommandBytes lays them out: [command code, 64, value, arg], each kept to its
     * low 8 bits; the 64 marks a long frame.
     */
    fun sendCommand(command: DeviceCommand): List<Byte> = commandFrame(command, 0, 0)

    /**
     * Sends a request frame (a list of numbers, each cut to its low 8 bits) and returns the reply.
     * The transport pads or cuts the frame to 64 bytes.
     */
    fun encodeReport(report: List<*>): ByteArray =
        bridge.exchange(ByteArray(report.size) { (report[it] as Number).toByte() })

    /** Sends [command] with its [arg] and [value] bytes and returns the reply. */
    fun readCommandData(command: DeviceCommand, arg: Int, value: Int): ByteArray =
        encodeReport(commandFrame(command, arg, value))

    /** Asks the logger for its recording status (GET_STATUS). */
    fun readStatus(): DeviceStatus =
        DeviceUtils.parseDeviceStatus(readCommandData(DeviceCommand.GET_STATUS, 0, 0))

    /** Reads the calibration block (GET_ADJUST) and returns the reply. */
    fun readDataBlock(): ByteArray = readCommandData(DeviceCommand.GET_ADJUST, 0, 0)

    /** The first request on a new link: asks the logger for its type (GET_DEVICE_TYPE). */
    fun initDevice(): ByteArray = encodeReport(sendCommand(DeviceCommand.GET_DEVICE_TYPE))

    /** The device whose sessions are being worked on, its label, and the last status text shown. */
    val openedDevice = MutableStateFlow<Device?>(null)
    val label = MutableStateFlow<String?>(null)
    val statusText = MutableStateFlow<String?>(null)

    fun openSession(device: Device): Device {
        openedDevice.value = device
        return device
    }

    fun setLabel(text: String?) {
        label.value = text
    }

    fun showStatus(text: String) {
        statusText.value = text
    }

    /**
     * The logger's session catalog (GET_MFT). After the 2-byte reply header: a size byte, the
     * entry count, then per entry three little-endian ints (begin address, end address, start
     * time, the last unsigned). A short reply gives an empty catalog.
     */
    fun readMft(device: Device): List<SessionInfo> {
        val reply = readCommandData(DeviceCommand.GET_MFT, 0, 0)
        if (reply.size < 4) return emptyList()
        val buf = ByteBuffer.wrap(reply, 2, reply.size - 2).order(ByteOrder.LITTLE_ENDIAN)
        buf.get()
        val count = buf.get().toInt() and 0xFF
        if (buf.remaining() < count * 12) return emptyList()
        val period = device.record.interval.coerceAtLeast(1)
        return List(count) {
            SessionInfo(buf.int.toLong(), buf.int.toLong(), buf.int.toLong() and 0xFFFFFFFFL, device.type, period)
        }
    }

    override fun buildCommand(command: DeviceCommand): List<Byte> = sendCommand(command)

    override fun transceive(frame: List<Byte>): ByteArray = encodeReport(frame)

    override fun readAdjust(): ByteArray = readDataBlock()

    override fun buildConfigRead(command: DeviceCommand, count: Int, offset: Int): List<Byte> = commandFrame(command, count, offset)

    /** The reply's data where DeviceUtils.findPacketRange finds it, after the echoed low offset byte (the frame's third byte). */
    override fun transceiveConfig(frame: List<Byte>): ByteArray {
        val payload = DeviceUtils.stripResponseHeader(encodeReport(frame))
        val range = DeviceUtils.findPacketRange(frame[2].toInt() and 0xFF, payload, frame[3].toInt() and 0xFF) ?: return ByteArray(0)
        return byteArrayOf(payload[0]) + payload.sliceArray(range)
    }

    private fun commandFrame(command: DeviceCommand, arg: Int, value: Int): List<Byte> =
        listOf(command.code, 64.toByte(), value.toByte(), arg.toByte())
}
