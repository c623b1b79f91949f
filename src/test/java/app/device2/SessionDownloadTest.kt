package app.device2

import android.app.Application
import android.hardware.usb.UsbManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.device.ConfigKind
import app.device.Device
import app.device.DeviceHeader
import app.device.DeviceRecord
import app.device.DeviceStatus
import app.dispatch.AppContextHolder
import app.session.SessionSummary
import app.session3.TimeRange
import com.garvimex.androidApp.AppActivity
import com.garvimex.androidApp.ScreenText
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The stand-in as a one-channel (T) logger with two sessions; what the app shows at each data read is recorded. */
object SessionLogger {
    val progressSeen: MutableList<LoadingProgress> = java.util.Collections.synchronizedList(ArrayList())
    /** Two sessions: 60 samples at 0..119 and 5 samples at 120..129 (end addresses inclusive). */
    val twoSessions = listOf(Triple(0, 119, 1_700_000_000), Triple(120, 129, 1_700_100_000))

    fun reset() {
        LoggerStandIn.reset()
        LoggerStandIn.status = DeviceStatus.ON
        LoggerStandIn.catalog = twoSessions
        progressSeen.clear()
        // Sample i holds 20 + (i % 10) degrees, plus a half for the second session (fixed point, 1/16 steps).
        for (i in 0 until 80) {
            val raw = ((20 + i % 10) shl 8) or (if (i >= 60) 0x80 else 0)
            LoggerStandIn.memory[2 * i] = raw.toByte()
            LoggerStandIn.memory[2 * i + 1] = (raw shr 8).toByte()
        }
    }

    fun watch(manager: DeviceManager) {
        LoggerStandIn.onDataRead = { progressSeen += manager.connectionState.settings.value as LoadingProgress }
    }

    fun attachLogger() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(UsbManager::class.java)
        shadowOf(manager).addOrUpdateUsbDevice(loggerUsbDevice(), true)
    }

    /** The connected T logger as the app holds it (the device the session screens work on). */
    fun loggerDevice(): Device {
        val header = DeviceHeader(byteArrayOf(0x10, 0x40, 0x01, 0x01, 0x01, 0x00))
        return Device(
            header.type, header.flags, 1234, sensor.decode.SensorDecoderFactory.create(header.type, header.flags, ByteArray(16)),
            DeviceStatus.OFF, DeviceRecord(ByteArray(77).also { it[0] = 77 }, ConfigKind.STANDARD, true), ByteArray(4), null,
        )
    }

    fun dataReads() = LoggerStandIn.frames.filter { it[0] == 27.toByte() }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LoggerStandIn::class])
class SessionDownloadTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screen = ScreenText(compose)
    private var controller: ActivityController<AppActivity>? = null

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
        SessionRegistry.disconnectUsb()
        SessionRegistry.session.close()
        SessionRegistry.session.connectionState.selection.value = null
    }

    /** From the start, with a logger on USB: the session download fills the session table and the session holder. */
    @Test
    fun theLoggersSessionsAndSamplesLandInTheSessionHolder() {
        controller = screen.start()
        SessionLogger.reset()
        SessionLogger.attachLogger()
        SessionRegistry.connectUsb(false)
        val manager = SessionRegistry.session
        manager.connectionState.selection.value = SessionLogger.loggerDevice()
        SessionLogger.watch(manager)

        runBlocking { manager.loadSessions() }

        val table = manager.sessionHistory.sessions.value
        assertEquals(listOf(0L to 119L, 120L to 129L), table.map { it.beginAddress to it.endAddress })
        val summary = manager.connectionState.watcher as SessionSummary
        assertTrue(manager.connectionState.errorState.value === summary)
        assertEquals(table, summary.sessionOrder)
        val first = summary.channelValues.getValue(table[0]).single()
        assertArrayEquals(DoubleArray(60) { 20.0 + it % 10 }, first, 1e-9)
        assertArrayEquals(doubleArrayOf(20.5, 21.5, 22.5, 23.5, 24.5), summary.channelValues.getValue(table[1]).single(), 1e-9)
        // 120 bytes are read as 56 + 56 + 8, then the second session's 10 bytes.
        assertEquals(listOf(0 to 56, 56 to 56, 112 to 8, 120 to 10), SessionLogger.dataReads().map { (it[2].toInt() and 0xFF) to it[6].toInt() })
        // Progress is shown while the data is read, and cleared when the load ends.
        val shown = SessionLogger.progressSeen
        assertEquals(listOf(1, 1, 1, 2), shown.map { it.current })
        assertTrue(shown.toString(), shown.all { it.isLoading && it.total == 2 && "2/3" in it.message })
        assertEquals(false, manager.connectionState.loading.value)
        assertEquals(LoadingProgress(), manager.connectionState.settings.value)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [LoggerStandIn::class])
class SessionDownloadRulesTest {
    private lateinit var manager: DeviceManager

    @Before
    fun connect() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        SessionLogger.reset()
        SessionLogger.attachLogger()
        manager = DeviceManager()
        EnvironmentInvoker(manager, 29).invoke()
        LoggerStandIn.frames.clear()
    }

    @After
    fun disconnect() = manager.close()

    @Test
    fun withoutALoggerNothingIsReadAndTheCatalogAloneReadsNoData() = runBlocking {
        assertNull(manager.filterHolder.awaitFilter(true, null, TimeRange.Force))
        assertTrue(LoggerStandIn.frames.isEmpty())

        manager.connectionState.selection.value = SessionLogger.loggerDevice()
        assertNull(manager.filterHolder.awaitFilter(false, null, TimeRange.Smart))
        assertEquals(2, manager.sessionHistory.sessions.value.size)
        assertTrue(SessionLogger.dataReads().isEmpty())
        assertNull(manager.connectionState.watcher)
    }

    @Test
    fun selectedIndexesReadOnlyThoseSessionsFromTheKnownCatalog() = runBlocking {
        manager.connectionState.selection.value = SessionLogger.loggerDevice()
        manager.filterHolder.awaitFilter(false, null, TimeRange.Smart)
        LoggerStandIn.frames.clear()

        val summary = manager.filterHolder.awaitFilter(true, setOf(1, 5), TimeRange.Smart) as SessionSummary
        // The known catalog is kept (no GET_MFT again), and only session 2's 10 bytes are read.
        assertTrue(LoggerStandIn.frames.none { it[0] == DeviceCommand.GET_MFT.code })
        assertEquals(listOf(120 to 10), SessionLogger.dataReads().map { (it[2].toInt() and 0xFF) to it[6].toInt() })
        assertEquals(manager.sessionHistory.sessions.value.drop(1), summary.sessionOrder)
        // Its number is its place in the logger's catalog.
        assertEquals(2, summary.getSessionIndex(summary.sessionOrder.single()))

        // A forced load reads the catalog again.
        manager.filterHolder.awaitFilter(false, null, TimeRange.Force)
        assertTrue(LoggerStandIn.frames.any { it[0] == DeviceCommand.GET_MFT.code })
    }

    @Test
    fun aSmartLoadReusesHeldValuesAndReadsOnlyWhatASessionGained() = runBlocking {
        manager.connectionState.selection.value = SessionLogger.loggerDevice()
        manager.loadSessions()
        // The second session records five more samples; a catalog refresh sees it.
        LoggerStandIn.catalog = listOf(SessionLogger.twoSessions[0], Triple(120, 139, 1_700_100_000))
        manager.filterHolder.awaitFilter(false, null, TimeRange.Force)
        LoggerStandIn.frames.clear()

        val summary = manager.loadSessions() as SessionSummary
        // The first session is reused whole; the second is read on from its old end (byte 130).
        assertEquals(listOf(130 to 10), SessionLogger.dataReads().map { (it[2].toInt() and 0xFF) to it[6].toInt() })
        assertEquals(60, summary.channelValues.getValue(summary.sessionOrder[0]).single().size)
        assertArrayEquals(DoubleArray(10) { 20.5 + it }, summary.channelValues.getValue(summary.sessionOrder[1]).single(), 1e-9)

        // A forced load reads the catalog again and a grown session whole (still reusing what fits).
        LoggerStandIn.catalog = listOf(SessionLogger.twoSessions[0], Triple(120, 149, 1_700_100_000))
        LoggerStandIn.frames.clear()
        manager.filterHolder.awaitFilter(true, null, TimeRange.Force)
        assertEquals(listOf(120 to 30), SessionLogger.dataReads().map { (it[2].toInt() and 0xFF) to it[6].toInt() })
    }

    @Test
    fun aDataReplyWithoutPayloadFailsTheLoadAndClearsLoading() {
        manager.connectionState.selection.value = SessionLogger.loggerDevice()
        LoggerStandIn.failDataReads = true
        val failure = runCatching { runBlocking { manager.filterHolder.awaitFilter(true, null, TimeRange.Smart) } }.exceptionOrNull()
        assertTrue(failure.toString(), failure is IllegalArgumentException && "no payload" in failure.message!!)
        // The Device tab's load, which its callers launch without a catch, logs the failure and answers null.
        assertNull(runBlocking { manager.loadSessions() })
        assertFalse(manager.connectionState.loading.value as Boolean)
        assertNull(manager.connectionState.watcher)
    }
}
