package app.settings

import app.device2.loggerUsbDevice
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import app.device.ConfigKind
import app.device.Device
import app.device.DeviceHeader
import app.device.DeviceRecord
import app.device.DeviceStatus
import sensor.decode.SensorDecoderFactory
import app.device2.DeviceCommand
import app.device2.SessionRegistry
import com.garvimex.androidApp.AppActivity
import com.garvimex.androidApp.ScreenText
import com.garvimex.androidApp.ServiceCoordinator
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import usb.connection.BannerState
import usb.connection.UsbConnectionMonitor

/** The logger's side of the link: records each request's command byte and echoes it with an empty reply. */
@Implements(UsbDeviceConnection::class)
class EraseLoggerShadow {
    @Implementation
    protected fun claimInterface(intf: UsbInterface, force: Boolean): Boolean = true

    @Implementation
    protected fun releaseInterface(intf: UsbInterface): Boolean = true

    @Implementation
    protected fun bulkTransfer(endpoint: UsbEndpoint, buffer: ByteArray, length: Int, timeout: Int): Int {
        if (endpoint.direction == UsbConstants.USB_DIR_OUT) {
            commands += buffer[0]
            return length
        }
        byteArrayOf(commands.lastOrNull() ?: 0, 64, DeviceStatus.ON.code.toByte()).copyInto(buffer)
        return 3
    }

    companion object {
        val commands: MutableList<Byte> = java.util.Collections.synchronizedList(ArrayList())
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [EraseLoggerShadow::class])
class DevicePageTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)
    private var controller: ActivityController<AppActivity>? = null

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
        SessionRegistry.session.close()
        SessionRegistry.session.connectionState.selection.value = null
        UsbConnectionMonitor.bannerState.value = BannerState.NoDevice
    }

    private fun attachLogger() {
        val device = loggerUsbDevice()
        val manager = RuntimeEnvironment.getApplication().getSystemService(UsbManager::class.java)
        shadowOf(manager).addOrUpdateUsbDevice(device, true)
    }

    /** Menu → Settings → Logger → erase, confirmed: the connected logger gets the RESET_DATA request. */
    @Test
    fun theLoggerPageErasesTheConnectedLoggersMemory() {
        val activity = screen.start().also { controller = it }.get()
        attachLogger()
        SessionRegistry.connectUsb(false)
        val header = DeviceHeader(byteArrayOf(0x10, 0x40, 0x01, 0x01, 0x01, 0x00))
        SessionRegistry.session.connectionState.selection.value = Device(
            header.type, header.flags, 1234, SensorDecoderFactory.create(header.type, header.flags, ByteArray(16)),
            DeviceStatus.ON, DeviceRecord(ByteArray(77).also { it[0] = 77 }, ConfigKind.STANDARD, true), ByteArray(4), null,
        )
        EraseLoggerShadow.commands.clear()

        screen.click(activity, "Menu")
        screen.click(activity, "Настройки")
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Регистратор"))
        compose.onNode(hasText("Регистратор") and hasClickAction()).performClick()
        screen.settle()
        assertTrue(screen.lines(activity).toString(), "Подключён" in screen.lines(activity))
        screen.click(activity, "Очистить память регистратора")
        compose.onNode(hasText("Очистить") and hasClickAction()).performClick()
        screen.settle()

        val deadline = System.currentTimeMillis() + 5000
        while (DeviceCommand.RESET_DATA.code !in EraseLoggerShadow.commands && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertTrue(EraseLoggerShadow.commands.toString(), DeviceCommand.RESET_DATA.code in EraseLoggerShadow.commands)
        assertTrue(screen.lines(activity).toString(), "Очистка памяти запущена" in screen.lines(activity))
    }
}
