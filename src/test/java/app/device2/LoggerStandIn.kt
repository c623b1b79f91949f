package app.device2

import android.content.Intent
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.os.Looper
import app.datetime.DateTimeUtils
import app.device.ConfigKind
import app.device.DeviceRecord
import app.device.DeviceStatus
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Instant
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The USB logger stand-in: a T logger (serial 1234, firmware "E1.5") holding its config record,
 * status, clock, session catalog and sample memory. It answers the app's reads from them (type,
 * serial, firmware, status, calibration, config chunks `[cmd, offset, data]`, catalog, data reads
 * `[27, low address byte, data]`, the current measurement) and applies the app's writes: config frames
 * `[0x20, 64, offset, count, data]`, the clock `[0x23, 64, local epoch seconds]`, memory erase.
 */
@Implements(UsbDeviceConnection::class)
class LoggerStandIn {
    @Implementation
    protected fun claimInterface(intf: UsbInterface, force: Boolean): Boolean = true

    @Implementation
    protected fun releaseInterface(intf: UsbInterface): Boolean = true

    @Implementation
    protected fun bulkTransfer(endpoint: UsbEndpoint, buffer: ByteArray, length: Int, timeout: Int): Int {
        if (endpoint.direction == UsbConstants.USB_DIR_OUT) {
            pending = buffer.copyOf(length)
            frames += buffer.copyOf(length)
            return length
        }
        stale.removeFirstOrNull()?.let { it.copyInto(buffer); return it.size }
        val request = pending ?: return 0
        pending = null
        if (!answering) return 0
        val reply = answer(request)
        reply.copyInto(buffer)
        return reply.size
    }

    companion object {
        @Volatile var pending: ByteArray? = null
        /** Every request frame the app sent, in order. */
        val frames: MutableList<ByteArray> = java.util.Collections.synchronizedList(ArrayList())
        /** Packets of earlier replies still waiting on the IN endpoint, handed out first. */
        val stale = ArrayDeque<ByteArray>()
        /** While false the logger sends nothing back. */
        @Volatile var answering = true
        var config = ByteArray(77)
        var status = DeviceStatus.OFF
        var clock: Instant? = null
        /** Sessions as (first, last sample address, start in local epoch seconds). */
        var catalog = listOf(Triple(0, 119, 1_700_000_000))
        val memory = ByteArray(160) { if (it % 2 == 1) 21 else 0 }
        /** While true a data read is answered without payload. */
        @Volatile var failDataReads = false
        /** Called at each data read (tests record what the app shows meanwhile). */
        @Volatile var onDataRead: (() -> Unit)? = null
        /** The current measurement GET_MEASURE_LAST answers: raw value (1/256 degrees) and its time stamp. */
        @Volatile var measure = 21 * 256 + 128
        @Volatile var measureStamp = 1_700_000_001
        /** The type reply's feature bits (bit 0 extended record, bit 2 the delayed-start layout). */
        @Volatile var features: Byte = 1

        /** A fresh logger whose record [setUp] edits; plugged in with its permission held. */
        fun reset(setUp: (DeviceRecord) -> Unit = {}) {
            pending = null
            frames.clear()
            stale.clear()
            answering = true
            features = 1
            failDataReads = false
            onDataRead = null
            for (i in memory.indices) memory[i] = if (i % 2 == 1) 21 else 0
            status = DeviceStatus.OFF
            clock = null
            measure = 21 * 256 + 128
            measureStamp = 1_700_000_001
            catalog = listOf(Triple(0, 119, 1_700_000_000))
            config = DeviceRecord(ByteArray(77).also { it[0] = 77; it[46] = 10 }, ConfigKind.STANDARD, true)
                .also { it.deviceName = "Склад 7"; it.hasExtendedData = true; it.hazardHigh = 7024; it.hazardLow = 7024; setUp(it) }.encode(77)
        }

        /** The record as the logger holds it now. */
        fun record() = DeviceRecord(config.copyOf(), ConfigKind.STANDARD, true)

        /** Plugs the logger in; the system's permission answer ([granted]) arrives as Android broadcasts it. */
        fun plugIn(granted: Boolean = true) {
            val logger = loggerUsbDevice()
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(logger, granted)
            RuntimeEnvironment.getApplication().sendBroadcast(Intent("com.garvimex.androidApp.USB_PERMISSION")
                .putExtra(UsbManager.EXTRA_DEVICE, logger).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted))
            shadowOf(Looper.getMainLooper()).idle()
        }

        private fun answer(request: ByteArray): ByteArray = when (request[0]) {
            DeviceCommand.GET_DEVICE_TYPE.code -> byteArrayOf(0x10, 0x40, 0x01, 0x01, features, 0x00)
            DeviceCommand.GET_SERIAL_NUMBER.code -> byteArrayOf(0x11, 0x40, '1'.code.toByte(), 0, '2'.code.toByte(), 0, '3'.code.toByte(), 0, '4'.code.toByte())
            DeviceCommand.GET_FIRMWARE_VERSION.code -> byteArrayOf(0x12, 0, 'E'.code.toByte(), '1'.code.toByte(), '.'.code.toByte(), '5'.code.toByte())
            DeviceCommand.GET_ADJUST.code -> ByteArray(16).also { it[0] = 16; it[1] = 0x14 }
            DeviceCommand.GET_CONFIG.code -> {
                val offset = request[2].toInt() and 0xFF
                byteArrayOf(request[0], request[2]) + config.copyOfRange(offset, minOf(config.size, offset + request[3]))
            }
            DeviceCommand.GET_MFT.code -> {
                val table = ByteBuffer.allocate(4 + 12 * catalog.size).order(ByteOrder.LITTLE_ENDIAN)
                table.put(request[0]).put(64).put((12 * catalog.size).toByte()).put(catalog.size.toByte())
                catalog.forEach { (begin, end, start) -> table.putInt(begin).putInt(end).putInt(start) }
                table.array()
            }
            DeviceCommand.GET_MEASURE_LAST.code ->
                ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).put(request[0]).put(64).putShort(measure.toShort()).putInt(measureStamp).array()
            27.toByte() -> if (failDataReads) byteArrayOf(27, 0) else {
                onDataRead?.invoke()
                val address = ByteBuffer.wrap(request, 2, 4).order(ByteOrder.LITTLE_ENDIAN).int
                byteArrayOf(27, request[2]) + memory.copyOfRange(address, address + request[6])
            }
            DeviceCommand.WRT_CONFIG.code -> {
                val offset = request[2].toInt() and 0xFF
                val count = request[3].toInt() and 0xFF
                if (offset + count > config.size) config = config.copyOf(offset + count)
                request.copyInto(config, offset, 4, 4 + count)
                byteArrayOf(request[0], 64, status.code.toByte())
            }
            DeviceCommand.TIME_SET.code -> {
                clock = DateTimeUtils.localEpochToInstant(ByteBuffer.wrap(request, 2, 4).order(ByteOrder.LITTLE_ENDIAN).int.toLong())
                byteArrayOf(request[0], 64, status.code.toByte())
            }
            DeviceCommand.RESET_DATA.code -> {
                catalog = emptyList()
                byteArrayOf(request[0], 64, status.code.toByte())
            }
            else -> byteArrayOf(request[0], 64, status.code.toByte())
        }
    }
}
