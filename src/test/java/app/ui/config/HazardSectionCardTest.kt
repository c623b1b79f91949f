package app.ui.config

import app.device2.loggerUsbDevice
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.performScrollTo
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performTextReplacement
import app.core.findViolation
import app.datetime.Language
import app.device.ConfigKind
import app.device.Device
import app.device.DeviceHeader
import app.device.DeviceRecord
import app.device.DeviceStatus
import app.device2.LoggerStandIn
import app.device2.DeviceCommand
import app.device2.DeviceManager
import app.device2.SessionRegistry
import app.report.ChartRenderer
import com.garvimex.androidApp.AppActivity
import com.garvimex.androidApp.ScreenText
import com.russhwolf.settings.Settings
import org.junit.After
import org.junit.Assert.assertEquals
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

/** A temperature logger on the shadowed USB link (LoggerStandIn keeps every request frame). */
private fun connectLogger(manager: DeviceManager, record: DeviceRecord): Device {
    val usb = loggerUsbDevice()
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(usb, true)
    LoggerStandIn.status = DeviceStatus.ON
    app.device2.EnvironmentInvoker(manager, 29).invoke()
    val header = DeviceHeader(byteArrayOf(0x10, 0x40, 0x01, 0x01, 0x01, 0x00))
    val device = Device(header.type, header.flags, 1234, SensorDecoderFactory.create(header.type, header.flags, ByteArray(16)),
        DeviceStatus.ON, record, ByteArray(4), null)
    manager.connectionState.selection.value = device
    return device
}

/** Upper threshold 25 °C for 6 s, lower off, the lower latch (flag 4) set. */
private fun thresholdRecord(name: String) = DeviceRecord(ByteArray(77).also { it[0] = 77 }, ConfigKind.STANDARD, true).also {
    it.deviceName = name
    it.hazardHigh = 25 * 16
    it.hazardHighTime = 6
    it.hazardLow = 7024
    it.extFlags = 4
}

/** The record the logger got: the WRT_CONFIG frames' data, parsed back. */
private fun writtenRecord(): DeviceRecord? {
    val data = LoggerStandIn.frames.filter { it[0] == DeviceCommand.WRT_CONFIG.code }
        .flatMap { frame -> frame.slice(4 until 4 + (frame[3].toInt() and 0xFF)) }
    return if (data.isEmpty()) null else DeviceRecord(data.toByteArray(), ConfigKind.STANDARD, true)
}

/** Runs the main looper until [done] (the writes go to the IO dispatcher and answer on Main). */
private fun awaitMain(done: () -> Boolean) {
    repeat(300) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
}

/** The card's states, named by its slots (ConfigScreens' showHazardConfig makes them; it is still out). */
private class CardStates {
    val upperOn = mutableStateOf(true)
    val upperValue = mutableStateOf("25")
    val upperRh = mutableStateOf("")
    val upperTime = mutableStateOf("6")
    val lowerOn = mutableStateOf(false)
    val lowerValue = mutableStateOf("")
    val lowerRh = mutableStateOf("")
    val lowerTime = mutableStateOf("0")
    val status = mutableStateOf("")
    val latchMessage = mutableStateOf("")
    val confirm = mutableStateOf(false)

    fun toggle(device: Device, manager: DeviceManager, kind: Int, on: MutableState<Boolean>, value: MutableState<String>,
        rh: MutableState<String>, time: MutableState<String>, other: MutableState<Boolean>) =
        HazardToggleHandler(device.type, false, status, on, value, rh, time, other, device.record, "Writing thresholds...",
            manager, device, "Saved, sessions cleared", "Saved", "Write failed", kind)
}

/**
 * The alarm-threshold editor card (HazardSectionCard) has no caller in the build yet (ConfigScreens'
 * showHazardConfig is still out): the started app's activity composes it for the connected logger.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LoggerStandIn::class])
class HazardSectionCardTest {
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
        Settings().remove("ui.language")
    }

    @Test
    fun theCardEditsAThresholdAsksBeforeWritingAndClearsTheLatchOnTheLogger() {
        screen.startProviders()
        Settings().putString("ui.language", "EN")
        val activity = screen.start().also { controller = it }.get()
        val manager = SessionRegistry.session
        val device = connectLogger(manager, thresholdRecord("Склад 3"))
        val s = CardStates()
        activity.setContent {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                val record = device.record
                HazardSectionCard(
                    record, ChartRenderer.findViolation(record, device.type, null, device), manager, "Latch cleared",
                    "Failed to clear latch", s.upperOn.value || s.lowerOn.value, s.upperOn, s.upperValue, device.type, false,
                    s.upperRh, s.upperTime, s.lowerOn, "Writing thresholds...", device, "Saved, sessions cleared", "Saved",
                    "Write failed", s.lowerValue, s.lowerRh, s.lowerTime, "Saved: ", s.status, Language.EN, s.latchMessage,
                    s.confirm,
                ).invoke(this, currentComposer, 0)
            }
        }

        val shown = screen.lines(activity)
        assertTrue(shown.toString(), "VIOLATION" in shown && "Violation latch" in shown && "Upper limit" in shown)
        assertTrue(shown.toString(), shown.any { it.startsWith("During recording, the lower limit was crossed") })

        // The upper value field hands the typed value on and clears the status line.
        s.status.value = "Write failed"
        compose.onNode(hasSetTextAction() and hasText("Temperature, °C")).performTextReplacement("12,5")
        assertEquals("12,5", s.upperValue.value)
        assertEquals("", s.status.value)

        // A logger with thresholds keeps sessions that the write erases: the button asks first.
        compose.onNode(hasText("Write thresholds")).performScrollTo()
        screen.click(activity, "Write thresholds")
        assertTrue(s.confirm.value)

        LoggerStandIn.frames.clear()
        compose.onNode(hasText("Clear violation")).performScrollTo()
        screen.click(activity, "Clear violation")
        awaitMain { s.latchMessage.value.isNotEmpty() }
        assertEquals("Latch cleared", s.latchMessage.value)
        val written = writtenRecord()!!
        assertFalse(written.hasFlag4() || written.hasFlag8())
        assertEquals(25 * 16, written.hazardHigh)
        // With the latch gone from the record the card shows no violation any more.
        assertFalse(screen.lines(activity).toString(), "VIOLATION" in screen.lines(activity))
    }
}

/** The card's switches and latch clear, on a logger over the shadowed link. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [LoggerStandIn::class])
class HazardRulesTest {
    @After
    fun unlink() {
        LoggerStandIn.frames.clear()
    }

    @Test
    fun switchingOnSeedsDefaultsAndSwitchingOffTheLastThresholdWritesItsNoThresholdValue() {
        app.dispatch.AppContextHolder.context = RuntimeEnvironment.getApplication()
        val manager = DeviceManager()
        val device = connectLogger(manager, thresholdRecord("Склад 4"))
        val s = CardStates()
        LoggerStandIn.frames.clear()

        // The lower switch (kind 1) on: blank fields get the lower default and 20 s; nothing is written.
        s.status.value = "Saved"
        s.toggle(device, manager, 1, s.lowerOn, s.lowerValue, s.lowerRh, s.lowerTime, s.upperOn)(true)
        assertEquals(Triple(true, "-30", "20"), Triple(s.lowerOn.value, s.lowerValue.value, s.lowerTime.value))
        assertEquals("", s.status.value)
        // The upper switch off while the lower is on: nothing is written yet.
        s.toggle(device, manager, 0, s.upperOn, s.upperValue, s.upperRh, s.upperTime, s.lowerOn)(false)
        assertFalse(s.upperOn.value)
        assertEquals(null, writtenRecord())

        // The lower switch off too: both get the "no threshold" value, the latches go, the record is written.
        s.toggle(device, manager, 1, s.lowerOn, s.lowerValue, s.lowerRh, s.lowerTime, s.upperOn)(false)
        awaitMain { s.status.value != "Writing thresholds..." }
        assertEquals("Saved", s.status.value)
        val written = writtenRecord()!!
        assertEquals(listOf(7024, 7024, 0, 0), listOf(written.hazardHigh, written.hazardLow, written.hazardHighTime, written.hazardLowTime))
        assertFalse(written.hasFlag4())
        app.device2.EnvironmentInvoker(manager, 28).invoke()
    }

    @Test
    fun aLockedLoggersLatchIsNotClearedAndNothingIsWritten() {
        app.dispatch.AppContextHolder.context = RuntimeEnvironment.getApplication()
        val manager = DeviceManager()
        connectLogger(manager, thresholdRecord("#Эталон"))
        val message = mutableStateOf("")
        LoggerStandIn.frames.clear()
        LatchClear(manager, message, "Latch cleared", "Failed to clear latch")()
        awaitMain { message.value.isNotEmpty() }
        assertEquals("Failed to clear latch", message.value)
        assertEquals(null, writtenRecord())
        app.device2.EnvironmentInvoker(manager, 28).invoke()
    }
}
