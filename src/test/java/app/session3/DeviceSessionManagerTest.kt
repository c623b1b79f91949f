/*
 * Drives DeviceSessionManager over UsbLoggerConnection with the LoggerStandIn shadow in place of
 * the USB transfers. The test then checks the 64-byte frames the manager sends for a status
 * request and a data request.
 */
package app.session3

import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import app.bridge.HidBridgeHolder
import app.config.AdjustValues
import app.device.DeviceStatus
import app.device2.DeviceCommand
import app.device2.LoggerStandIn
import app.device2.UsbLoggerConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [LoggerStandIn::class])
class DeviceSessionManagerTest {

    @Test
    fun statusRequestRoundTripsThroughTheUsbTransport() {
        val logger = UsbLoggerConnection()
        // Shadow.newInstanceOf yields a UsbDeviceConnection with no real device behind it. The
        // endpoints are bulk, IN 0x81 and OUT 0x01, with a 64-byte max packet.
        logger.usbConnection = Shadow.newInstanceOf(UsbDeviceConnection::class.java)
        logger.inEndpoint = UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)
        logger.outEndpoint = UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)
        val manager = DeviceSessionManager(
            CoroutineScope(Dispatchers.Unconfined),
            HidBridgeHolder({ logger::exchange }, 11),
            AdjustValues(null, 15, null),
        ) { null }
        // A stale GET_DATA packet is dropped; the reply echoes GET_STATUS and reports ON (1).
        LoggerStandIn.reset()
        LoggerStandIn.status = DeviceStatus.ON
        LoggerStandIn.stale += byteArrayOf(DeviceCommand.GET_DATA.code, 64, 0)

        assertEquals(DeviceStatus.ON, manager.readStatus())
        val frame = LoggerStandIn.frames.single()
        // The frame is 64 bytes long, the same as the endpoints' max packet size.
        assertEquals(64, frame.size)
        assertArrayEquals(byteArrayOf(DeviceCommand.GET_STATUS.code, 64, 0, 0), frame.copyOf(4))

        // value comes before arg, each cut to its low 8 bits (300 -> 44).
        manager.readCommandData(DeviceCommand.GET_DATA, 300, 2)
        // 300 keeps only its low byte: 300 − 256 = 44.
        assertArrayEquals(byteArrayOf(DeviceCommand.GET_DATA.code, 64, 2, 44), LoggerStandIn.frames.last().copyOf(4))
    }
}
