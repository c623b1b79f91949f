/*
 * Routes a one-argument callback by caseIndex, casting the argument to the type that case expects
 * and either writing it into DeviceManager state or passing it to the instrument facade. A wrong
 * argument type makes the cast throw ClassCastException. Most cases are single assignments. Case 2
 * reads and summarizes records, case 11 splits a byte array into frames, and case 12 verifies a
 * data block and then rebuilds the device from it. Case 12 creates new instances for cases 4 and 5
 * to publish its result, so those two indexes must keep their meaning.
 */
package app.device2

import app.callback.SharedUtils
import app.device.Device
import app.device.DeviceStatus
import app.devicefactory.DeviceEnvFactory
import sensor.decode.SensorDecoderFactory
import app.logging.Logger2
import app.session.SessionInfo as Sample
import app.session.DeviceDataLoader
import app.session.SessionSummary
import app.session.TimedSamples
import app.session3.SessionLoadOutcome
import app.util.CompatHelper
import app.util.ProtocolUtils
import kotlinx.coroutines.flow.MutableStateFlow
import java.nio.ByteBuffer
import java.nio.ByteOrder

class SyncActionLambda(
    val outer: DeviceManager,
    val caseIndex: Int) : (Any?) -> Any?{
    override operator fun invoke(p0: Any?): Any? = when (caseIndex) { 0 -> { val p = p0 as LoadingProgress
                outer.connectionState.settings.value = p }
            1 -> { val p = p0 as MonitoringState
                outer.monitoringState.setState(p) }
            2 -> { val p = p0 as Device
                val state = outer.connectionState
                val build = SessionLambda(outer, 6)
                // Case 2 turns the device's MFT records into a summary. Any exception is logged
                // and the case returns null.
                runCatching<SessionSummary?> {
                    val records = outer.instrumentFacade.readMft(p)
                    // An empty record list returns null without calling the builder.
                    if (records.isEmpty()) return@runCatching null
                    build(records, DeviceDataLoader(p.sensorDecoder, records, records))
                    // The result is built from whatever is pending after the build call, or is
                    // null if nothing is pending. Pending is then cleared so the next read starts
                    // empty.
                    state.pending?.buildSummary().also { state.pending = null }
                }.onFailure { t ->
                    Logger2.warn("DeviceData", "readAllDataSnapshot error: $t", t)
                    // Pending is also cleared on failure, so a half-built value is never left
                    // behind.
                    state.pending = null
                }.getOrNull() }
            3 -> { val p = p0 as SessionSummary
                val state = outer.connectionState
                state.watcher = p
                state.errorState.value = p }
            4 -> { val p = p0 as Device
                outer.connectionState.selection.value = p }
            5 -> { val p = p0 as DeviceStatus
                outer.setDeviceStatus(p) }
            6 -> { val p = p0 as Boolean
                outer.hardwareState.enabled = p }
            7 -> { val p = p0 as List<Byte>
                outer.instrumentFacade.encodeReport(p) }
            8 -> { val p = p0 as DeviceCommand
                outer.instrumentFacade.sendCommand(p) }
            9 -> { val p = p0 as String
                outer.instrumentFacade.showStatus(p) }
            10 -> { val p = p0 as Boolean
                val state = outer.connectionState
                // True marks the state dirty and loading. False also resets the progress settings
                // to a fresh LoadingProgress. Cases 14 and 21 behave the same way.
                state.dirty = p
                state.loading.value = p
                if (!p) {
                    outer.connectionState.settings.value = LoadingProgress() } else Unit }
            11 -> { val p = p0 as ByteArray
                val send = SendFrameLambda(outer, 22)
                // Frames of at most 56 bytes: 22, 64, offset, length, then the data.
                var offset = 0
                // For example, 120 bytes give three frames: offset 0 with 56 bytes, offset 56 with
                // 56, and offset 112 with 8. An empty array sends no frames.
                while (offset < p.size) {
                    val count = minOf(56, p.size - offset)
                    val frame = arrayListOf<Byte>(22)
                    frame.add(64)
                    frame.add(offset.toByte())
                    frame.add(count.toByte())
                    val end = count + offset
                    frame.addAll(p.slice(offset until end))
                    send(frame)
                    offset = end
                }
                Unit }
            12 -> run { val p = p0 as Device
                val holder = outer.retryHolder
                val state = holder.messageState as MutableStateFlow<String?>
                val f = outer.instrumentFacade
                // The block is read here only to check it. Once it passes, it is read again below
                // to build the device.
                val readData = f.readDataBlock().toList().toByteArray()
                val expected = CompatHelper.getTypeCode(p.type)
                // Without a known block size the CRC check is skipped.
                val verified = if (expected != null && readData.size >= expected) {
                    val data = readData.copyOf(expected)
                    // The stored checksum is the little-endian 16-bit value in the last two bytes
                    // of the block. For example, with an expected size of 64, bytes 62 and 63 are
                    // compared with the checksum of bytes 0 to 61, both masked to unsigned.
                    val short = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
                        .also { it.position(expected - 2) }.short.toInt() and 0xFFFF
                    val computed = ProtocolUtils.computeChecksum(expected - 2, data) and 0xFFFF
                    computed == short
                } else expected == null
                if (!verified) {
                    val expectedSize = CompatHelper.getTypeCode(p.type)
                    val onRead = readData.firstOrNull()?.let { it.toInt() and 0xFF }
                    val message = buildString {
                        append("Ошибка. Юстировочные данные повреждены (CRC не сходится).")
                        // The size hint is added only when the first byte read, taken as unsigned,
                        // differs from the expected size.
                        if (expectedSize != null && onRead != null && onRead != expectedSize) {
                            append(" Размер блока на регистраторе: $onRead, ожидается: $expectedSize.")
                        }
                    }
                    state.value = message
                    Logger2.warn("Config", "writeConfig: $message", null)
                    // On failure the run block returns false and device state is left unchanged.
                    return@run false
                }
                var syncOk = false
                val config = f
                val current = outer.currentSession()
                // Without a current session nothing is rebuilt, and the case reports failure
                // through the message flow.
                if (current != null) {
                    val configData = config.readDataBlock().toList().toByteArray()
                    val firmware = current.flags
                    val serial = current.firmware.copyOf(4)
                    // The device is rebuilt from the current session, using the freshly read block
                    // both as its config and as input to the sensor decoder.
                    val installedDevice = Device(current.type, firmware, current.serialNumber, SensorDecoderFactory.create(current.type, firmware, configData),
                        current.status, current.record, serial, configData)
                    installedDevice.status = current.status
                    // Cases 4 and 5 publish the new device as the selection and publish its
                    // status.
                    SyncActionLambda(outer, 4).invoke(installedDevice)
                    SyncActionLambda(outer, 5).invoke(installedDevice.status)
                    outer.hardwareState.info = installedDevice
                    syncOk = true
                }
                if (!syncOk) {
                    state.value = "Не удалось перечитать юстировку после записи конфигурации."
                    return@run false
                }
                // The counter is incremented only after the device is published, and the case then
                // returns true.
                outer.incrementCounterAndLog()
                true }
            13 -> { val p = p0 as SessionSummary
                val state = outer.connectionState
                state.watcher = p
                state.errorState.value = p }
            14 -> { val p = p0 as Boolean
                val state = outer.connectionState
                state.dirty = p
                state.loading.value = p
                if (!p) {
                    outer.connectionState.settings.value = LoadingProgress() } else Unit }
            15 -> { val p = p0 as String
                (outer.stateStore.auxiliary as MutableStateFlow<String>).value = p }
            16 -> { val p = p0 as List<Sample>
                outer.stateStore.setSessions(p) }
            17 -> { val p = p0 as Device
                outer.instrumentFacade.readMft(p) }
            18 -> { val p = p0 as Long
                outer.legacySync.setTimestamp(p) }
            19 -> { val p = p0 as Int
                outer.stateStore.setSessionCount(p) }
            20 -> { val p = p0 as SessionLoadOutcome
                // One outcome updates the watcher, the error state, the progress flow and the
                // revision together.
                val summary = p.data
                val state = outer.connectionState
                state.watcher = summary
                state.errorState.value = summary
                val io = outer.connectionState
                io.progress.value = p.lastMeasure
                io.revision = p.hostSessionDataDeviceSerial }
            21 -> { val p = p0 as Boolean
                val state = outer.connectionState
                state.dirty = p
                state.loading.value = p
                if (!p) {
                    outer.connectionState.settings.value = LoadingProgress() } else Unit }
            22 -> { val p = p0 as TimedSamples
                outer.connectionState.progress.value = p }
            23 -> { val p = p0 as MutableStateFlow<Any?>
                outer.deviceFlowMutable = p }
            24 -> { val p = p0 as Long
                outer.legacySync.setTimestamp(p) }
            25 -> { val p = p0 as Device
                outer.instrumentFacade.readMft(p) }
            26 -> { val p = p0 as Device
                val f = outer.instrumentFacade
                // Sends GET_MEASURE_LAST, encodes the reply and parses it for the device. Any
                // failure is logged and yields null.
                runCatching {
                    val cmd = f.sendCommand(DeviceCommand.GET_MEASURE_LAST)
                    val response = f.encodeReport(cmd)
                    SharedUtils.parseMeasureLast(p, response)
                }.onFailure { t ->
                    Logger2.warn("Online", "GET_MEASURE_LAST during history sync", t)
                }.getOrNull() }
            27 -> { val p = p0 as MutableStateFlow<Any?>
                outer.statusFlow = p }
            28 -> { val p = p0 as Boolean
                outer.onlineFacade.requestTimeSync(p) }
            else -> { val p = p0 as String
                outer.monitoringState.path.value = p
                outer.monitoringState.reload(true) } }
}
