/*
 * Drives the USB logger connect path under Robolectric. A shadowed UsbManager lists the logger,
 * and LoggerStandIn, installed as a shadow, decides through its status, answering and plugIn
 * switches what the app can read. UsbAttachTest starts the activity with ScreenText and sends the
 * attach intent. After the grant it checks the selected session, the hardware state, the banner
 * and the Device tab, then checks them again after a detach broadcast. UsbConnectRulesTest calls
 * SessionRegistry.connectUsb directly, with no activity. Both classes call
 * SessionRegistry.disconnectUsb after each test because the registry is shared.
 */
package app.device2

import android.content.Intent
import android.hardware.usb.UsbManager
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.startup.InitializationProvider
import app.device.Device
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
import usb.connection.BannerState
import usb.connection.UsbConnectionMonitor

/**
 * The application's UsbManager, which Robolectric shadows, so shadowOf on it adds or removes the
 * devices the app sees; the !! fails the test at once if the service is absent.
 */
private fun usbManager(): UsbManager = RuntimeEnvironment.getApplication().getSystemService(UsbManager::class.java)!!

/** Waits (up to 10 s) for the connect the app runs off the main thread. */
private fun awaitConnected(manager: DeviceManager) {
    // Polls every 20 ms for at most 10 s from now.
    val deadline = System.currentTimeMillis() + 10_000
    // All three must hold at once: hardware flow true, banner Connected and a current session. On
    // timeout the loop just returns, so the caller's next asserts report the failure.
    while (!(manager.hardwareState.flow.value && UsbConnectionMonitor.bannerState.value == BannerState.Connected && manager.currentSession() != null) &&
        System.currentTimeMillis() < deadline) Thread.sleep(20)
}

/**
 * Robolectric uses LoggerStandIn as the shadow for every test in this class.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LoggerStandIn::class])
class UsbAttachTest {
    /**
     * An empty rule sets no content; the activity launched by screen.start supplies the
     * composition that the rule then reads.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * ScreenText starts the activity on this rule and reads back its visible text lines.
     */
    private val screen = ScreenText(compose)
    /**
     * Null until the test starts the activity; the ?. chain in close skips teardown if the start
     * never happened.
     */
    private var controller: ActivityController<AppActivity>? = null

    @After
    fun close() {
        // Pause, stop and destroy follow the activity lifecycle order.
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
        // Clears LoggerStandIn state left by earlier tests before setting status ON, which the
        // status asserts below expect.
        LoggerStandIn.reset()
        LoggerStandIn.status = DeviceStatus.ON
        // Permission false: Android lists the logger, but the app may not open it yet.
        shadowOf(usbManager()).addOrUpdateUsbDevice(loggerUsbDevice(), false)
        // The route is set before the activity starts, so the screen opens on the Device page
        // whose text is checked later.
        SettingsNavigator.instance.roamTo(SettingsRoute.Device)
        controller = screen.start()
        val activity = controller!!.get()
        // The attach intent reaches the running activity as a new intent; without the permission,
        // only the PermissionRequired banner and an empty session are expected.
        controller!!.newIntent(Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, loggerUsbDevice()))
        val manager = SessionRegistry.session
        assertEquals(BannerState.PermissionRequired, UsbConnectionMonitor.bannerState.value)
        assertNull(manager.currentSession())

        // Cleared here so that the poll before the unplug can tell when the app has set a watcher
        // again.
        manager.connectionState.watcher = null
        // The default plugIn grants the permission, which starts the connect off the main thread;
        // awaitConnected waits for it.
        LoggerStandIn.plugIn()
        awaitConnected(manager)

        // The cast fails the test if the selected session is anything but a Device.
        val device = manager.currentSession() as Device
        assertEquals(DeviceType.ECLERK_M_T, device.type)
        // 0x1234 is 4660 in decimal, the form looked for on screen below.
        assertEquals(0x1234, device.serialNumber)
        assertEquals("Склад 7", device.record.deviceName)
        assertEquals(DeviceStatus.ON, device.status)
        assertEquals(DeviceStatus.ON, manager.hardwareState.status.value)
        assertEquals("Склад 7", manager.onlineFacade.deviceName.value)
        // The history must hold exactly one session, covering addresses 0 to 119.
        assertEquals(listOf(0L to 119L), manager.sessionHistory.sessions.value.map { it.beginAddress to it.endAddress })
        val shown = screen.lines(activity)
        // shown.toString() is the failure message, so a miss prints every line on screen.
        assertTrue(shown.toString(), "Информация о регистраторе" in shown && "Склад 7" in shown && "4660" in shown && "E1.5" in shown)
        // The Info page's download ends before the unplug (a cut one: DeviceJobsTest).
        repeat(500) { if (manager.connectionState.watcher == null) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }

        // The device leaves the shadow manager before the broadcast, so the app no longer finds it
        // listed when it handles the detach.
        shadowOf(usbManager()).removeUsbDevice(loggerUsbDevice())
        RuntimeEnvironment.getApplication().sendBroadcast(
            Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, loggerUsbDevice()))
        // Idling the main looper runs the detach receiver before the asserts.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(manager.currentSession())
        assertFalse(manager.isConnected())
        assertFalse(manager.hardwareState.flow.value)
        assertEquals(BannerState.NoDevice, UsbConnectionMonitor.bannerState.value)
        // The lines are read once for the message and once for the check.
        assertFalse(screen.lines(activity).toString(), "Информация о регистраторе" in screen.lines(activity))
    }
}

/**
 * Same shadow as above, with no compose rule and no activity: the connects are called directly.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LoggerStandIn::class])
class UsbConnectRulesTest {
    /**
     * The getter reads SessionRegistry.session on each use, so it follows whatever session the
     * registry holds.
     */
    private val manager get() = SessionRegistry.session

    @Before
    fun start() {
        // Starts androidx.startup by hand under the app's authority, since Robolectric does not
        // start providers.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.garvimex.androidApp.androidx-startup")
        // The connect code reads its context from AppContextHolder, so it is set before any
        // connect.
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        LoggerStandIn.reset()
        LoggerStandIn.status = DeviceStatus.ON
    }

    @After
    fun close() = SessionRegistry.disconnectUsb()

    /** A denied permission opens no link and asks the logger nothing. */
    @Test
    fun aDeniedPermissionReadsNothing() {
        // The permission is refused here.
        LoggerStandIn.plugIn(granted = false)
        // A fixed 200 ms gives a background connect time to run; the asserts then check that
        // nothing happened.
        Thread.sleep(200)
        assertFalse(manager.isConnected())
        assertNull(manager.currentSession())
        // An empty frame list means nothing was sent to the logger.
        assertTrue(LoggerStandIn.frames.toString(), LoggerStandIn.frames.isEmpty())
    }

    /**
     * A logger that does not answer is not selected and stays unread, so the next connect reads it;
     * a logger already read is not read again on a reconnect, which only makes the screens read anew.
     */
    @Test
    fun aSilentLoggerStaysUnreadUntilItAnswersAndAReadLoggerIsNotReadAgain() {
        // Granted at once, so the connect gets as far as asking the logger itself.
        shadowOf(usbManager()).addOrUpdateUsbDevice(loggerUsbDevice(), true)
        LoggerStandIn.answering = false
        // The asserts follow this call with no wait.
        SessionRegistry.connectUsb(false)
        assertNull(manager.currentSession())
        assertFalse(manager.hardwareState.flow.value)

        LoggerStandIn.answering = true
        SessionRegistry.connectUsb(true)
        assertEquals(0x1234, (manager.currentSession() as Device).serialNumber)

        // Cleared so that only frames sent by the next reconnect are seen.
        LoggerStandIn.frames.clear()
        val revision = manager.connectionState.counter.value as Long
        SessionRegistry.connectUsb(true)
        assertTrue(LoggerStandIn.frames.toString(), LoggerStandIn.frames.isEmpty())
        // The reconnect sends no frame but raises the counter by exactly one, e.g. 5 to 6.
        assertEquals(revision + 1, manager.connectionState.counter.value as Long)
    }
}
