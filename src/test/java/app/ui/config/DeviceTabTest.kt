/*
 * Drives the Device tab under Robolectric with a USB logger registered in the shadow UsbManager
 * and a Device set straight into the session's selection state. One test checks that the logger's
 * information appears only once a logger is selected. The other runs TemplateSaveAction on the
 * selected record and reads back the JSON template file it writes under the storage root. close()
 * tears down the activity, unplugs the logger, closes the session and resets the selection and the
 * USB banner, because these objects keep their state beyond one activity.
 */
package app.ui.config

import app.device2.loggerUsbDevice
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performScrollTo
import androidx.compose.runtime.mutableStateOf
import app.device.ConfigKind
import app.device.Device
import app.device.DeviceHeader
import app.device.DeviceRecord
import app.device.DeviceStatus
import app.device2.SessionRegistry
import app.navigation.SettingsNavigator
import app.device2.LoggerStandIn
import com.garvimex.androidApp.AppActivity
import com.garvimex.androidApp.ScreenText
import com.russhwolf.settings.Settings
import navigation.SettingsRoute
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.json.JSONObject
import java.io.File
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
@Config(shadows = [LoggerStandIn::class])
class DeviceTabTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)
    private var controller: ActivityController<AppActivity>? = null

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
        ScreenText.unplug()
        SessionRegistry.session.close()
        SessionRegistry.session.connectionState.selection.value = null
        UsbConnectionMonitor.bannerState.value = BannerState.NoDevice
    }

    private fun attachLogger() {
        val device = loggerUsbDevice()
        // The true argument grants USB permission for the device in the shadow manager.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(device, true)
    }

    private fun connectLogger(record: DeviceRecord) {
        attachLogger()
        SessionRegistry.connectUsb(false)
        val header = DeviceHeader(byteArrayOf(0x10, 0x40, 0x01, 0x01, 0x01, 0x00))
        // The decoder is built from the same header type and flags as the Device, with 16 zero
        // bytes. The serial 1234 is the number the first test later looks for on screen.
        SessionRegistry.session.connectionState.selection.value = Device(
            header.type, header.flags, 1234, SensorDecoderFactory.create(header.type, header.flags, ByteArray(16)),
            DeviceStatus.ON, record, ByteArray(4), null,
        )
    }

    /**
     * Each record starts from a fresh 77-byte buffer with only the name set, so the tests control
     * every other field explicitly.
     */
    private fun record(name: String) = DeviceRecord(ByteArray(77).also { it[0] = 77 }, ConfigKind.STANDARD, true).also { it.deviceName = name }

    /** The Device tab (the start's tab) shows no logger card until a logger is connected, then its information. */
    @Test
    fun theDeviceTabShowsTheConnectedLoggersInformation() {
        SettingsNavigator.instance.roamTo(SettingsRoute.Device)
        val activity = screen.start().also { controller = it }.get()
        // Before any selection, the information heading must be absent.
        assertFalse(screen.lines(activity).toString(), "Информация о регистраторе" in screen.lines(activity))

        connectLogger(record("Склад 1").also { it.hasExtendedData = false })

        val shown = screen.lines(activity)
        assertTrue(shown.toString(), "[Устройство] (selected)" in shown && "Информация о регистраторе" in shown)
        // The serial may sit below the window while the top bar shows the load's progress.
        assertTrue(shown.toString(), "Склад 1" in shown && compose.onAllNodes(hasText("1234")).fetchSemanticsNodes().isNotEmpty())
        // With extended data off, the test expects no threshold-alarm section at all.
        compose.onAllNodes(hasText("Пороги тревоги")).assertCountEquals(0)
    }

    /** The connected logger's settings saved as a config template (TemplateSaveAction): the template file holds them. */
    @Test
    fun theConnectedLoggersSettingsAreSavedAsATemplateFile() {
        SettingsNavigator.instance.roamTo(SettingsRoute.Device)
        // The started activity sets the storage root (storage.rootDir) the template folder is under.
        screen.start().also { controller = it }.get()
        // Bytes 46-47: the logging interval (60 s).
        connectLogger(DeviceRecord(ByteArray(77).also { it[0] = 77; it[46] = 60 }, ConfigKind.STANDARD, true).also {
            it.deviceName = "Склад 3"
            it.hazardHigh = 25 * 16
            it.hazardHighTime = 300
        })
        // The record is read back from the selection state, so the action gets the same object the
        // tab is showing.
        val record = (SessionRegistry.session.connectionState.selection.value as Device).record
        val fileName = mutableStateOf("Холод/1")
        val message = mutableStateOf<String?>(null)
        val saving = mutableStateOf(true)

        // The translation lambda returns its first argument, the Russian text, which is what the
        // message assertion below compares. The true passed in becomes the saved isBlinking flag,
        // and the trailing () invokes the action at once.
        TemplateSaveAction(record, { ru, _ -> ru }, fileName, mutableStateOf(record.deviceName), mutableStateOf(""),
            mutableStateOf(record.deviceKind), mutableStateOf(record.deviceSubKind), mutableStateOf(true), message, saving)()

        // The root is read from the settings the started activity wrote. The "/" in the requested
        // name "Холод/1" is saved as "_", which gives templates/Холод_1.json.
        val saved = JSONObject(File(Settings().getString("storage.rootDir", ""), "templates/Холод_1.json").readText())
        assertEquals("Склад 3", saved.getString("name"))
        assertEquals(60, saved.getInt("period"))
        assertEquals(record.deviceKind.name, saved.getString("recordType"))
        // The hazard level 25 * 16 is stored raw, so it appears in the file as 400.
        assertEquals(400, saved.getInt("hazardLvlHi"))
        assertEquals(300, saved.getInt("hazardTimeHi"))
        assertTrue(saved.getBoolean("isBlinking"))
        // On success the message names the sanitized template name, and the action ends with
        // saving false and the file-name field cleared.
        assertEquals("Шаблон «Холод_1» сохранён", message.value)
        assertFalse(saving.value)
        assertEquals("", fileName.value)
    }
}
