package app.ui.config

import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performScrollTo
import app.device.ConfigKind
import app.device.Device
import app.device.DeviceHeader
import app.device.DeviceRecord
import app.device.DeviceStatus
import app.device2.SessionRegistry
import app.navigation.SettingsNavigator
import app.settings.EraseLoggerShadow
import com.garvimex.androidApp.AppActivity
import com.garvimex.androidApp.ScreenText
import navigation.SettingsRoute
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
import sensor.decode.SensorDecoderFactory
import usb.connection.BannerState
import usb.connection.UsbConnectionMonitor

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [EraseLoggerShadow::class])
class DeviceTabTest {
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
        val usbInterface = UsbInterface(0, 0, null, 3, 0, 0)
        usbInterface.setEndpoints(arrayOf(
            UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
            UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
        ))
        val configuration = UsbConfiguration(1, null, 0, 50)
        configuration.setInterfaces(arrayOf(usbInterface))
        val device = UsbDevice.Builder("/dev/bus/usb/001/002", 1240, 516, 0, 0, 0, null, null, "1.0",
            arrayOf(configuration), null, false, false, false, false, false)
            .build(object : IUsbSerialReader.Stub() { override fun getSerial(packageName: String?) = "" })
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(device, true)
    }

    private fun connectLogger(record: DeviceRecord) {
        attachLogger()
        SessionRegistry.connectUsb(false)
        val header = DeviceHeader(byteArrayOf(0x10, 0x40, 0x01, 0x01, 0x01, 0x00))
        SessionRegistry.session.connectionState.selection.value = Device(
            header.type, header.flags, 1234, SensorDecoderFactory.create(header.type, header.flags, ByteArray(16)),
            DeviceStatus.ON, record, ByteArray(4), null,
        )
    }

    private fun record(name: String) = DeviceRecord(ByteArray(77).also { it[0] = 77 }, ConfigKind.STANDARD, true).also { it.deviceName = name }

    /** The Device tab (the start's tab) shows no logger card until a logger is connected, then its information. */
    @Test
    fun theDeviceTabShowsTheConnectedLoggersInformation() {
        SettingsNavigator.instance.roamTo(SettingsRoute.Device)
        val activity = screen.start().also { controller = it }.get()
        assertFalse(screen.lines(activity).toString(), "Информация о регистраторе" in screen.lines(activity))

        connectLogger(record("Склад 1").also { it.hasExtendedData = false })

        val shown = screen.lines(activity)
        assertTrue(shown.toString(), "[Device] (selected)" in shown && "Информация о регистраторе" in shown)
        assertTrue(shown.toString(), "Склад 1" in shown && "1234" in shown)
        compose.onAllNodes(hasText("Пороги тревоги")).assertCountEquals(0)
    }

    /** A logger with alarm thresholds: the set upper one is listed, the lower one holding the "no threshold" value is not. */
    @Test
    fun theDeviceTabListsTheLoggersSetAlarmThresholds() {
        SettingsNavigator.instance.roamTo(SettingsRoute.Device)
        val activity = screen.start().also { controller = it }.get()
        connectLogger(record("Склад 2").also {
            it.hasExtendedData = true
            it.hazardHigh = 25 * 16
            it.hazardLow = 7024
        })
        compose.onNode(hasText("Допустимое время, с")).performScrollTo()

        val shown = screen.lines(activity)
        assertTrue(shown.toString(), "Пороги тревоги" in shown && "Верхний порог" in shown)
        compose.onAllNodes(hasText("Нижний порог")).assertCountEquals(0)
        assertTrue(shown.toString(), shown.any { it.startsWith("25") })
    }
}
