package app.device2

import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import app.device.ConfigKind
import app.device.Device
import app.device.DeviceHeader
import app.device.DeviceRecord
import app.device.DeviceStatus
import app.dispatch.AppContextHolder
import app.util.ProtocolUtils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The logger's side of the link: keeps every request frame and echoes its command with status ON. */
@Implements(UsbDeviceConnection::class)
class ConfigLoggerShadow {
    @Implementation
    protected fun claimInterface(intf: UsbInterface, force: Boolean): Boolean = true

    @Implementation
    protected fun releaseInterface(intf: UsbInterface): Boolean = true

    @Implementation
    protected fun bulkTransfer(endpoint: UsbEndpoint, buffer: ByteArray, length: Int, timeout: Int): Int {
        if (endpoint.direction == UsbConstants.USB_DIR_OUT) {
            frames += buffer.copyOf(length)
            pending = buffer[0]
            return length
        }
        val cmd = pending ?: return 0
        pending = null
        byteArrayOf(cmd, 64, DeviceStatus.ON.code.toByte()).copyInto(buffer)
        return 3
    }

    companion object {
        val frames = ArrayList<ByteArray>()
        var pending: Byte? = null
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ConfigLoggerShadow::class])
class ConfigWriteTest {

    private fun attachLogger() {
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.context = context
        val device = loggerUsbDevice()
        shadowOf(context.getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(device, true)
    }

    private fun logger(name: String): Device {
        val header = DeviceHeader(byteArrayOf(0x10, 0x40, 0x01, 0x01, 0x01, 0x00))
        val record = DeviceRecord(ByteArray(77).also { it[0] = 77 }, ConfigKind.STANDARD, true)
        record.deviceName = name
        return Device(header.type, header.flags, 1234, sensor.decode.SensorDecoderFactory.create(header.type, header.flags, ByteArray(16)),
            DeviceStatus.ON, record, ByteArray(4), null)
    }

    /** The edited record reaches the logger: WRT_CONFIG frames carry its encoding, then the status is read again. */
    @Test
    fun theConfigFormsRecordIsWrittenToTheLoggerInConfigFrames() {
        attachLogger()
        val manager = DeviceManager()
        EnvironmentInvoker(manager, 29).invoke()
        val device = logger("Склад 1")
        manager.connectionState.selection.value = device
        device.record.hazardHigh = 3000
        ConfigLoggerShadow.frames.clear()

        assertTrue(manager.writeConfig(device.record))

        val writes = ConfigLoggerShadow.frames.filter { it[0] == DeviceCommand.WRT_CONFIG.code }
        val expected = device.record.encode(ProtocolUtils.typeFlagCode(device.type, device.flags))
        var offset = 0
        val data = ArrayList<Byte>()
        for (frame in writes) {
            assertEquals(64.toByte(), frame[1])
            assertEquals(offset.toByte(), frame[2])
            val count = frame[3].toInt() and 0xFF
            assertTrue(count in 1..56)
            data.addAll(frame.slice(4 until 4 + count))
            offset += count
        }
        assertArrayEquals(expected, data.toByteArray())
        assertEquals(DeviceCommand.GET_STATUS.code, ConfigLoggerShadow.frames.last()[0])
        EnvironmentInvoker(manager, 28).invoke()
    }

    @Test
    fun aLoggerWhoseNameStartsWithHashIsLockedAgainstWrites() {
        val manager = DeviceManager()
        manager.connectionState.selection.value = logger("#Эталон")
        assertFalse(manager.writeGuard.canWrite())
        manager.connectionState.selection.value = logger("Эталон #1")
        assertTrue(manager.writeGuard.canWrite())
    }

    @Test
    fun withoutALinkTheWriteFailsAndNothingIsSent() {
        val manager = DeviceManager()
        val device = logger("Склад 1")
        manager.connectionState.selection.value = device
        ConfigLoggerShadow.frames.clear()
        assertFalse(manager.writeConfig(device.record))
        assertTrue(ConfigLoggerShadow.frames.isEmpty())
    }
}
