/*
 * Checks that a config write reaches the logger as USB frames, using the LoggerStandIn shadow to
 * record every request. Each test builds a DeviceManager, puts a T logger built from a fixed type
 * reply into its selection, then calls writeConfig or asks its write guard. The frame check joins
 * the data of all WRT_CONFIG frames in order and compares it with the record's encoding. The
 * status read must come after the writes.
 */
package app.device2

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

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [LoggerStandIn::class])
class ConfigWriteTest {

    /**
     * Points the app's context holder at the test application and lists the logger with its USB
     * permission already held.
     */
    private fun attachLogger() {
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.context = context
        val device = loggerUsbDevice()
        shadowOf(context.getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(device, true)
    }

    /**
     * Gives the T logger from a fixed type reply, with an empty 77-byte standard record that
     * carries only its size byte and the given name.
     */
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
        LoggerStandIn.reset()
        LoggerStandIn.status = DeviceStatus.ON
        val manager = DeviceManager()
        EnvironmentInvoker(manager, 29).invoke()
        val device = logger("Склад 1")
        manager.connectionState.selection.value = device
        device.record.hazardHigh = 3000
        // Clears the requests made while connecting, so that only the frames sent by writeConfig
        // are checked.
        LoggerStandIn.frames.clear()

        assertTrue(manager.writeConfig(device.record))

        val writes = LoggerStandIn.frames.filter { it[0] == DeviceCommand.WRT_CONFIG.code }
        val expected = device.record.encode(ProtocolUtils.typeFlagCode(device.type, device.flags))
        var offset = 0
        val data = ArrayList<Byte>()
        // Each frame is [cmd, 64, offset, count, data]. The offsets must follow on without gaps,
        // so 77 bytes sent as 56 then 21 would pass.
        for (frame in writes) {
            assertEquals(64.toByte(), frame[1])
            assertEquals(offset.toByte(), frame[2])
            val count = frame[3].toInt() and 0xFF
            assertTrue(count in 1..56)
            data.addAll(frame.slice(4 until 4 + count))
            offset += count
        }
        assertArrayEquals(expected, data.toByteArray())
        // The last request is GET_STATUS, which shows the status is read again after the data is
        // written.
        assertEquals(DeviceCommand.GET_STATUS.code, LoggerStandIn.frames.last()[0])
        EnvironmentInvoker(manager, 28).invoke()
    }

    /**
     * Only a leading '#' in the name blocks writes; a '#' anywhere else in the name does not.
     */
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
        LoggerStandIn.frames.clear()
        assertFalse(manager.writeConfig(device.record))
        assertTrue(LoggerStandIn.frames.isEmpty())
    }
}
