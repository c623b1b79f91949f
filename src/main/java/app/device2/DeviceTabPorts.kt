package app.device2

import app.datetime.DateTimeUtils
import app.device.ConfigKind
import app.device.Device
import app.device.DeviceRecord
import app.logging.Logger2
import app.session.SessionSummary
import app.report.EclkConstants
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest
import java.time.Instant
import java.util.WeakHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/*
 * The manager members the Device tab (ConfigScreens) reads and no file holds, written over the
 * manager's own state (NAMES.md, s4W).
 */

/** ConfigScreens' `manager.connection`: the logger's clock, a running download and the session summary the latch analysis reads. */
class DeviceConnection(private val manager: DeviceManager) {
    /** The logger's clock as last set by [syncDeviceTime]; null while not known (no frame in the tree reads it). */
    val deviceClock = MutableStateFlow<Instant?>(null)

    @Suppress("UNCHECKED_CAST")
    val isReading: StateFlow<Boolean> = manager.connectionState.loading as StateFlow<Boolean>

    @Suppress("UNCHECKED_CAST")
    val latchState: StateFlow<SessionSummary?> = manager.connectionState.errorState as StateFlow<SessionSummary?>

    /** ClearSessionsJob/SaveResultJob's `manager.session`: whether the logger is linked, and the last failed step's text. */
    val isConnected: Boolean get() = manager.isConnected()
    var lastError: String? = null

    /**
     * ClearSessionsJob's `session.clearSessions()`: the memory erase (SessionTask 6's RESET_DATA frame), then the
     * session table forgotten and read again (ResetDataRetry, the reload after reset). True when the logger echoed it.
     */
    suspend fun clearSessions(): Boolean {
        lastError = null
        val reply = try {
            manager.instrumentFacade.encodeReport(listOf(DeviceCommand.RESET_DATA.code, 64.toByte(), 0.toByte(), 1.toByte()))
        } catch (e: Exception) {
            lastError = e.message
            return false
        }
        if (reply.firstOrNull() != DeviceCommand.RESET_DATA.code) return false
        manager.sessionHistory.clear()
        ResetDataRetry(manager).run()
        return true
    }
}

/** ConfigScreens' `manager.infoState`: the ECL source row of DeviceInfoSection (shown, text, read-only); nothing sets it for a USB logger. */
class DeviceInfoState {
    class Details { val values = MutableStateFlow<String?>(null) }
    val identity = MutableStateFlow(false)
    val details = Details()
    val diagnostics = MutableStateFlow(false)
}

private val connections = WeakHashMap<DeviceManager, DeviceConnection>()
private val infoStates = WeakHashMap<DeviceManager, DeviceInfoState>()

val DeviceManager.connection: DeviceConnection
    get() = synchronized(connections) { connections.getOrPut(this) { DeviceConnection(this) } }

/** The same port under the name ClearSessionsJob and SaveResultJob use. */
val DeviceManager.session: DeviceConnection get() = connection

val DeviceManager.infoState: DeviceInfoState
    get() = synchronized(infoStates) { infoStates.getOrPut(this) { DeviceInfoState() } }

/** The logger's clock: no frame of the tree reads it, so it stays as last set (README). */
fun DeviceManager.requestDeviceClock() {
    Logger2.info("DeviceTime", "requestDeviceClock: no clock read is known; clock=${connection.deviceClock.value}")
}

/**
 * Sets the logger's clock to the phone's: a TIME_SET frame `[0x23, 64, local epoch seconds, 4 bytes
 * little-endian]` (guess: the app's other write frames start with the command and 64; the config
 * record holds its times as local epoch seconds). Answers the message the form shows.
 */
fun DeviceManager.syncDeviceTime(tr: (String, String) -> String): String {
    if (currentDevice() == null) return tr("Регистратор не подключён", "Logger not connected")
    val now = Instant.now()
    val seconds = DateTimeUtils.toLocalEpochSecond(now).toInt()
    return try {
        val frame = arrayListOf(DeviceCommand.TIME_SET.code, 64.toByte())
        for (i in 0 until 4) frame.add((seconds shr (8 * i)).toByte())
        instrumentFacade.encodeReport(frame)
        connection.deviceClock.value = now
        tr("Время синхронизировано", "Time synchronized")
    } catch (e: Exception) {
        Logger2.warn("DeviceTime", "setDeviceTime error", e)
        tr("Не удалось синхронизировать время", "Time sync failed")
    }
}

/** A connection's identity for the screens' effects (guess: the logger's serial number). */
val Device.connectionId: Int get() = serialNumber

/** What the connected logger's config record can hold. */
class DeviceCapabilities(val supportsStartDelay: Boolean)

/** Guess: the DELAY layout (ConfigKind.DELAY) is the one with a start delay. */
val Device.capabilities: DeviceCapabilities get() = DeviceCapabilities(record.formatVersion == ConfigKind.DELAY)

/** The start delay in minutes (guess: the DELAY layout's second extra byte). */
var DeviceRecord.startDelayMin: Int
    get() = extraB
    set(value) { extraB = value }

/** ArchiveExportTask's `device.modelName()`: the logger's model (its type's title). */
fun Device.modelName(): String = typeName()

/** ArchiveExportTask's `manager.archiveExporter`: the save component it asks for a target, and the scope a deferred save runs on. */
class ArchiveExporter(manager: DeviceManager) {
    val scope = manager.scope
    val components: () -> ArchiveSaveComponent = { ArchiveSaveComponent(ArchiveTarget(manager)) }
}

class ArchiveSaveComponent(val target: ArchiveTarget)

/**
 * The session list's archive target: the sessions downloaded from the selected logger (the session
 * holder's summary); none when nothing of that logger was downloaded. The write is deferred (SaveJob).
 */
class ArchiveTarget(private val manager: DeviceManager) {
    private val device = manager.currentDevice()
    private val summary = manager.connectionState.watcher?.takeIf { it.hasData && manager.connectionState.revision == device?.serialNumber }

    fun hasTarget(): Boolean = device != null && summary != null
    fun isDeferred(): Boolean = true

    /**
     * Writes the sessions in the ECLERK layout that `EclerkFileParser` reads ("ECLK", a version, the
     * time written, the metadata JSON, per session its start, period, count, channels and values as u16
     * hundredths, no events, SHA-256 of all before it). False when a step fails.
     */
    fun write(file: File): Boolean = try {
        val device = device!!
        val summary = summary!!
        val sessions = summary.sessionOrder.filter { summary.channelValues[it] != null }
        val meta = "{\"serialNumber\":${device.serialNumber},\"deviceSubtype\":\"${device.type.name}\"}".toByteArray()
        fun block(size: Int) = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN)
        val out = ByteArrayOutputStream()
        out.write(block(20).put(EclkConstants.MAGIC).putInt(1).putLong(System.currentTimeMillis()).putInt(meta.size).array())
        out.write(meta)
        out.write(block(4).putInt(sessions.size).array())
        for (info in sessions) {
            val channels = summary.channelValues.getValue(info)
            val count = channels.minOf { it.size }
            val data = block(16 + 2 * count * channels.size)
                .putInt(info.startTime.toInt()).putInt(info.recordPeriod).putInt(count).putInt(channels.size)
            for (i in 0 until count) channels.forEach { data.putShort(Math.round(it[i] * 100).toInt().toShort()) }
            out.write(data.array())
        }
        out.write(block(4).putInt(0).array())
        val body = out.toByteArray()
        file.writeBytes(body + MessageDigest.getInstance("SHA-256").digest(body))
        true
    } catch (e: Exception) {
        Logger2.warn("Archive", "archive write failed (${device?.serialNumber}): $e", e)
        false
    }
}

val DeviceManager.archiveExporter: ArchiveExporter get() = ArchiveExporter(this)
