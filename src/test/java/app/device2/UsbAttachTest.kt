package app.device2

import android.content.Intent
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.startup.InitializationProvider
import app.device.ConfigKind
import app.device.Device
import app.device.DeviceRecord
import app.device.DeviceStatus
import app.device.DeviceType
import app.dispatch.AppContextHolder
import app.navigation.SettingsNavigator
import com.garvimex.androidApp.AppActivity
import com.garvimex.androidApp.ScreenText
import navigation.SettingsRoute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import usb.connection.BannerState
import usb.connection.UsbConnectionMonitor
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * A T logger (RHT flags on, so a 77-byte config record) named "Склад 7", serial 0x1234 in ASCII hex
 * digits, firmware "E1.5", recording, with one session in its catalog. It answers the app's reads:
 * type, serial, firmware, status, calibration block, config chunks ([command, offset, data]) and the
 * catalog; any other request gets its command echoed with status ON. While [answering] is false it
 * sends nothing back.
 */
@Implements(UsbDeviceConnection::class)
class IdentityLoggerShadow {
    @Implementation
    protected fun claimInterface(intf: UsbInterface, force: Boolean): Boolean = true

    @Implementation
    protected fun releaseInterface(intf: UsbInterface): Boolean = true

    @Implementation
    protected fun bulkTransfer(endpoint: UsbEndpoint, buffer: ByteArray, length: Int, timeout: Int): Int {
        if (endpoint.direction == UsbConstants.USB_DIR_OUT) {
            requests += buffer[0]
            pending = buffer.copyOf(length)
            return length
        }
        val request = pending ?: return 0
        pending = null
        if (!answering) return 0
        val reply = when (request[0]) {
            DeviceCommand.GET_DEVICE_TYPE.code -> byteArrayOf(0x10, 0x40, 0x01, 0x01, 0x01, 0x00)
            DeviceCommand.GET_SERIAL_NUMBER.code -> byteArrayOf(0x11, 0x40, '1'.code.toByte(), 0, '2'.code.toByte(), 0, '3'.code.toByte(), 0, '4'.code.toByte())
            DeviceCommand.GET_FIRMWARE_VERSION.code -> byteArrayOf(0x12, 0, 'E'.code.toByte(), '1'.code.toByte(), '.'.code.toByte(), '5'.code.toByte())
            DeviceCommand.GET_ADJUST.code -> ByteArray(16).also { it[0] = 16; it[1] = 0x14 }
            DeviceCommand.GET_CONFIG.code -> {
                val offset = request[2].toInt() and 0xFF
                byteArrayOf(request[0], request[2]) + config.copyOfRange(offset, offset + request[3])
            }
            DeviceCommand.GET_MFT.code -> ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
                .put(request[0]).put(64).put(12).put(1).putInt(0).putInt(119).putInt(1_700_000_000).array()
            else -> byteArrayOf(request[0], 64, DeviceStatus.ON.code.toByte())
        }
        reply.copyInto(buffer)
        return reply.size
    }

    companion object {
        val config: ByteArray = DeviceRecord(ByteArray(77).also { it[0] = 77 }, ConfigKind.STANDARD, false)
            .also { it.deviceName = "Склад 7" }.encode(77)
        val requests: MutableList<Byte> = java.util.Collections.synchronizedList(ArrayList())
        @Volatile var pending: ByteArray? = null
        @Volatile var answering = true

        val logger: UsbDevice by lazy {
            loggerUsbDevice("/dev/bus/usb/001/007")
        }

        fun usbManager(): UsbManager = RuntimeEnvironment.getApplication().getSystemService(UsbManager::class.java)!!

        /** Plugs the logger in; [permitted] is whether the app already holds its USB permission. */
        fun plugIn(permitted: Boolean) = shadowOf(usbManager()).addOrUpdateUsbDevice(logger, permitted)

        /** The system's answer to the app's permission request, as Android broadcasts it. */
        fun answerPermission(granted: Boolean) {
            RuntimeEnvironment.getApplication().sendBroadcast(Intent("com.garvimex.androidApp.USB_PERMISSION")
                .putExtra(UsbManager.EXTRA_DEVICE, logger).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted))
            shadowOf(Looper.getMainLooper()).idle()
        }

        fun reset() {
            requests.clear()
            pending = null
            answering = true
        }

        /** Waits (up to 10 s) for the connect the app runs off the main thread. */
        fun awaitConnected(manager: DeviceManager) {
            val deadline = System.currentTimeMillis() + 10_000
            while (!(manager.hardwareState.flow.value && UsbConnectionMonitor.bannerState.value == BannerState.Connected) &&
                System.currentTimeMillis() < deadline) Thread.sleep(20)
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [IdentityLoggerShadow::class])
class UsbAttachTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)
    private var controller: ActivityController<AppActivity>? = null

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
        SessionRegistry.disconnectUsb()
    }

    /**
     * From the start: the logger is plugged in before the app may use it; Android's attach intent
     * alone connects nothing. Once Android grants the permission, the app opens the link, reads the
     * logger and selects it, and the Device tab shows it. Unplugged, it is forgotten.
     */
    @Test
    fun anAttachedLoggerIsReadAndShownOnceItsPermissionIsGrantedAndForgottenWhenDetached() {
        IdentityLoggerShadow.reset()
        IdentityLoggerShadow.plugIn(permitted = false)
        SettingsNavigator.instance.roamTo(SettingsRoute.Device)
        controller = screen.start()
        val activity = controller!!.get()
        controller!!.newIntent(Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, IdentityLoggerShadow.logger))
        val manager = SessionRegistry.session
        assertEquals(BannerState.PermissionRequired, UsbConnectionMonitor.bannerState.value)
        assertNull(manager.currentSession())

        IdentityLoggerShadow.plugIn(permitted = true)
        IdentityLoggerShadow.answerPermission(granted = true)
        IdentityLoggerShadow.awaitConnected(manager)

        val device = manager.currentSession() as Device
        assertEquals(DeviceType.ECLERK_M_T, device.type)
        assertEquals(0x1234, device.serialNumber)
        assertEquals("Склад 7", device.record.deviceName)
        assertEquals(DeviceStatus.ON, device.status)
        assertEquals(DeviceStatus.ON, manager.hardwareState.status.value)
        assertEquals("Склад 7", manager.onlineFacade.deviceName.value)
        assertEquals(listOf(0L to 119L), manager.sessionHistory.sessions.value.map { it.beginAddress to it.endAddress })
        val shown = screen.lines(activity)
        assertTrue(shown.toString(), "Информация о регистраторе" in shown && "Склад 7" in shown && "4660" in shown && "E1.5" in shown)

        shadowOf(IdentityLoggerShadow.usbManager()).removeUsbDevice(IdentityLoggerShadow.logger)
        RuntimeEnvironment.getApplication().sendBroadcast(
            Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, IdentityLoggerShadow.logger))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(manager.currentSession())
        assertFalse(manager.isConnected())
        assertFalse(manager.hardwareState.flow.value)
        assertEquals(BannerState.NoDevice, UsbConnectionMonitor.bannerState.value)
        assertFalse(screen.lines(activity).toString(), "Информация о регистраторе" in screen.lines(activity))
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [IdentityLoggerShadow::class])
class UsbConnectRulesTest {
    private val manager get() = SessionRegistry.session

    @Before
    fun start() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.garvimex.androidApp.androidx-startup")
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        IdentityLoggerShadow.reset()
    }

    @After
    fun close() = SessionRegistry.disconnectUsb()

    /** A denied permission opens no link and asks the logger nothing. */
    @Test
    fun aDeniedPermissionReadsNothing() {
        IdentityLoggerShadow.plugIn(permitted = false)
        IdentityLoggerShadow.answerPermission(granted = false)
        Thread.sleep(200)
        assertFalse(manager.isConnected())
        assertNull(manager.currentSession())
        assertTrue(IdentityLoggerShadow.requests.toString(), IdentityLoggerShadow.requests.isEmpty())
    }

    /**
     * A logger that does not answer is not selected and stays unread, so the next connect reads it;
     * a logger already read is not read again on a reconnect, which only makes the screens read anew.
     */
    @Test
    fun aSilentLoggerStaysUnreadUntilItAnswersAndAReadLoggerIsNotReadAgain() {
        IdentityLoggerShadow.plugIn(permitted = true)
        IdentityLoggerShadow.answering = false
        SessionRegistry.connectUsb(false)
        assertNull(manager.currentSession())
        assertFalse(manager.hardwareState.flow.value)

        IdentityLoggerShadow.answering = true
        SessionRegistry.connectUsb(true)
        assertEquals(0x1234, (manager.currentSession() as Device).serialNumber)

        IdentityLoggerShadow.requests.clear()
        val revision = manager.connectionState.counter.value as Long
        SessionRegistry.connectUsb(true)
        assertTrue(IdentityLoggerShadow.requests.toString(), IdentityLoggerShadow.requests.isEmpty())
        assertEquals(revision + 1, manager.connectionState.counter.value as Long)
    }
}
