/*
 * Connects and disconnects a DeviceManager through EnvironmentInvoker opcodes 29 and 28, against a
 * shadowed UsbManager that holds one logger with its permission granted. The product id alone
 * decides the outcome. With 516 the link opens and the instrument facade reads status ON from
 * LoggerStandIn. With 515 the connect throws "Supported USB logger was not found" and the manager
 * stays unconnected.
 */
package app.device2

import android.content.Context
import android.hardware.usb.UsbManager
import app.device.DeviceStatus
import app.dispatch.AppContextHolder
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
class UsbLoggerConnectTest {

    /**
     * Adds the logger with permission already granted, so the product id is the only thing that
     * differs between the tests.
     */
    private fun attachLogger(context: Context, productId: Int) {
        val device = loggerUsbDevice(productId = productId)
        shadowOf(context.getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(device, true)
    }

    @Test
    fun connectsToTheLoggerReadsItsStatusAndDisconnects() {
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.context = context
        attachLogger(context, 516)
        // Resets LoggerStandIn after the attach, then sets the status that readStatus must return.
        LoggerStandIn.reset()
        LoggerStandIn.status = DeviceStatus.ON
        val manager = DeviceManager()
        assertFalse(manager.isConnected())

        // Opcode 29 opens the link; opcode 28 below closes it.
        EnvironmentInvoker(manager, 29).invoke()
        assertTrue(manager.isConnected())
        // The instrument facade reaches the logger through the HID bridge (the USB exchange).
        assertEquals(DeviceStatus.ON, manager.instrumentFacade.readStatus())

        EnvironmentInvoker(manager, 28).invoke()
        assertFalse(manager.isConnected())
    }

    @Test
    fun anUnsupportedDeviceIsNotConnected() {
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.context = context
        attachLogger(context, 515)
        val manager = DeviceManager()
        // runCatching keeps the exception thrown by the connect; its message is compared exactly.
        val failure = runCatching { EnvironmentInvoker(manager, 29).invoke() }.exceptionOrNull()
        assertEquals("Supported USB logger was not found", failure?.message)
        assertFalse(manager.isConnected())
    }
}
