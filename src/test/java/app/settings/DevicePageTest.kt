/*
 * Drives the Settings → Logger page of AppActivity against a USB logger registered with
 * Robolectric's UsbManager and answered by the LoggerStandIn shadow. Both tests attach the device,
 * connect through SessionRegistry until the banner shows Connected, and open the page. They then
 * confirm an erase: once with a selected Device, which must empty the logger's catalog, and once
 * with the selection cleared, which must erase nothing. SessionRegistry and UsbConnectionMonitor
 * are process-wide singletons, so close() resets them after each test.
 */
package app.settings

import app.device2.LoggerStandIn
import app.device2.loggerUsbDevice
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
import app.device2.SessionRegistry
import com.garvimex.androidApp.AppActivity
import com.garvimex.androidApp.ScreenText
import com.garvimex.androidApp.ServiceCoordinator
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import usb.connection.BannerState
import usb.connection.UsbConnectionMonitor

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LoggerStandIn::class])
class DevicePageTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)
    private var controller: ActivityController<AppActivity>? = null

    @After
    fun close() {
        // Unplugging, closing the session and clearing the selection and banner returns the shared
        // singletons to the disconnected state the next test expects.
        controller?.pause()?.stop()?.destroy()
        ScreenText.unplug()
        SessionRegistry.session.close()
        SessionRegistry.session.connectionState.selection.value = null
        UsbConnectionMonitor.bannerState.value = BannerState.NoDevice
    }

    private fun attachLogger() {
        val device = loggerUsbDevice()
        val manager = RuntimeEnvironment.getApplication().getSystemService(UsbManager::class.java)
        // The second argument grants USB permission for the device, so connecting needs no
        // permission dialog.
        shadowOf(manager).addOrUpdateUsbDevice(device, true)
    }

    // A reconnect an earlier test left on the USB scope may still close the link: connect until it holds.
    private fun holdConnection() {
        val connectBy = System.currentTimeMillis() + 5000
        // The loop retries connectUsb every 50 ms for up to 5 s. It stops once the banner shows
        // Connected and gives up silently at the deadline.
        while (UsbConnectionMonitor.bannerState.value != BannerState.Connected && System.currentTimeMillis() < connectBy) {
            Thread.sleep(50)
            SessionRegistry.connectUsb(false)
        }
        screen.settle()
    }

    /** Menu → Settings → Logger, with the link held up. */
    private fun openLoggerPage(activity: AppActivity) {
        screen.click(activity, "Menu")
        screen.click(activity, "Настройки")
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Регистратор"))
        // The click needs a node that has both the text and a click action, so a plain label
        // reading "Регистратор" is never picked.
        compose.onNode(hasText("Регистратор") and hasClickAction()).performClick()
        holdConnection()
    }

    /** Menu → Settings → Logger → erase, confirmed: the connected logger's memory is erased (RESET_DATA). */
    @Test
    fun theLoggerPageErasesTheConnectedLoggersMemory() {
        val activity = screen.start().also { controller = it }.get()
        attachLogger()
        SessionRegistry.connectUsb(false)
        val header = DeviceHeader(byteArrayOf(0x10, 0x40, 0x01, 0x01, 0x01, 0x00))
        // The selection holds a Device built from the header's type and flags with status ON,
        // which the page's erase action needs.
        SessionRegistry.session.connectionState.selection.value = Device(
            header.type, header.flags, 1234, SensorDecoderFactory.create(header.type, header.flags, ByteArray(16)),
            DeviceStatus.ON, DeviceRecord(ByteArray(77).also { it[0] = 77 }, ConfigKind.STANDARD, true), ByteArray(4), null,
        )
        // reset() clears what the shadow recorded while connecting; status ON makes it report the
        // logger as on.
        LoggerStandIn.reset()
        LoggerStandIn.status = DeviceStatus.ON
        holdConnection()

        openLoggerPage(activity)
        assertTrue(screen.lines(activity).toString(), "Подключён" in screen.lines(activity))
        screen.click(activity, "Очистить память регистратора")
        // Matching the exact text "Очистить" with a click action picks the dialog's confirm
        // button, not the longer menu entry.
        compose.onNode(hasText("Очистить") and hasClickAction()).performClick()
        screen.settle()

        val deadline = System.currentTimeMillis() + 5000
        // The erase runs asynchronously, so the test polls the shadow's catalog for up to 5 s
        // until it is empty.
        while (LoggerStandIn.catalog.isNotEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertTrue(LoggerStandIn.catalog.toString(), LoggerStandIn.catalog.isEmpty())
        assertTrue(screen.lines(activity).toString(), "Очистка памяти запущена" in screen.lines(activity))
    }

    /** Erase confirmed while the link shows connected but no logger is selected: nothing is erased, and the page says so. */
    @Test
    fun eraseWithoutASelectedLoggerSaysNotConnected() {
        val activity = screen.start().also { controller = it }.get()
        attachLogger()
        LoggerStandIn.reset()
        holdConnection()
        openLoggerPage(activity)
        screen.click(activity, "Очистить память регистратора")
        // The selection is cleared after the dialog opens but before the confirm, so the erase
        // finds no logger even though the link is still up.
        SessionRegistry.session.connectionState.selection.value = null
        compose.onNode(hasText("Очистить") and hasClickAction()).performClick()
        screen.settle()

        val lines = screen.lines(activity)
        // The banner still reads "Подключён" while the page reports that no logger is connected.
        assertTrue(lines.toString(), "Подключён" in lines && "Регистратор не подключён" in lines)
        assertFalse(lines.toString(), "Очистка памяти запущена" in lines)
    }
}
