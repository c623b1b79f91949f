/*
 * Acts as a one-argument callback whose behaviour is fixed at construction by caseIndex. Each
 * invoke runs one branch, which casts the argument to the type that branch expects, so a wrong
 * argument type throws ClassCastException. A branch either writes the value into the owner's state
 * holders, passes it to owner.instrumentFacade or owner.usbLogger and returns their result, or
 * computes a decision such as the busy check or the retry throttle. Several indices share
 * identical bodies.
 */
package app.device2

import app.core2.MathUtils
import app.device.Device
import app.device.DeviceStatus
import app.logging.Logger2
import app.report.EclerkFileParser
import app.callback.SharedUtils as MeasureParser
import app.session.DeviceDataLoader
import app.session.TimedSamples
import app.session3.LegacyNonOffDecision
import app.device2.UsbLoggerConnection
import java.io.File
import java.time.Instant

/**
 * Function1 lambda for single-argument callbacks, selected by caseIndex.
 */
class ActionLambda(val owner: DeviceManager, val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        return when (caseIndex) {
            // Indices 0, 15 and 24, and any unlisted index, all store the argument as the current
            // LoadingProgress.
            0 -> { owner.connectionState.settings.value = p as LoadingProgress; Unit }
            1 -> { owner.onlineFacade.settings.interval.value = MathUtils.clamp(p as Int, 1, 60); Unit }
            // These indices only check that the argument is a Boolean and return Unit.
            2, 3, 13 -> {
                p as Boolean
                Unit
            }
            4 -> { owner.hardwareState.inUse = p as Boolean; Unit }
            5 -> { owner.hardwareState.deviceName.value = p as LegacyNonOffDecision; Unit }
            6 -> { owner.legacySync.setTimestamp(p as Long); Unit }
            7 -> owner.instrumentFacade.encodeReport(p as List<*>)
            8 -> owner.usbLogger.exchange((p as Collection<Byte>).toByteArray())
            9 -> owner.instrumentFacade.sendCommand(p as DeviceCommand)
            10 -> { owner.connectionState.actionQueue.value = p as Device; Unit }
            11 -> { DeviceUtils.applyStatus(owner, p as DeviceStatus); Unit }
            // Index 27 repeats this branch. Passing false also replaces the progress with a fresh
            // LoadingProgress, while true keeps the current progress.
            12 -> {
                val booleanValue = p as Boolean
                val state = owner.connectionState
                state.dirty = booleanValue
                state.loading.value = booleanValue
                if (!booleanValue) owner.connectionState.settings.value = LoadingProgress()
                Unit
            }
            14 -> owner.usbLogger.exchange(p as ByteArray)
            15 -> { owner.connectionState.settings.value = p as LoadingProgress; Unit }
            16 -> owner.instrumentFacade.openSession(p as Device)
            17 -> { owner.connectionState.pending = p as DeviceDataLoader; Unit }
            // runCatching captures a failure from sendCommand, encodeReport or parsing. The error
            // is logged and the branch returns null instead of throwing.
            18 -> {
                val device = p as Device
                val result = runCatching {
                    val facade = owner.instrumentFacade
                    MeasureParser.parseMeasureLast(device, facade.encodeReport(facade.sendCommand(DeviceCommand.GET_MEASURE_LAST)))
                }
                val error = result.exceptionOrNull()
                if (error != null) {
                    Logger2.error("Measure", "GET_MEASURE_LAST (after session catalog)", error)
                }
                result.getOrNull() as TimedSamples?
            }
            // Busy check: true while loading is set or the hardware is in use. The legacy sync
            // counts only when the argument is false, so passing true ignores it.
            19 -> {
                val p1 = p as Boolean
                (owner.connectionState.loading.value as Boolean) || owner.hardwareState.inUse ||
                    (!p1 && owner.legacySync.isBusy())
            }
            20 -> { owner.connectionState.lastUpdated.value = p as Instant; Unit }
            // Example with lastAttemptAt at 0: a forced call at now 5000 is refused because 5000
            // is not above 8000, yet it still counts as an attempt. A later unforced call at 9000
            // that brings attempts to 4 passes and moves lastAttemptAt to 9000.
            21 -> {
                val force = p as Boolean
                val b1 = owner.usbLogger
                var allowed = false
                // Throttle: allow only after a cool-down, and only when forced or after repeated attempts
                synchronized(b1.lock) {
                    // Holding b1.lock makes the increment, the time check and the stamping of
                    // lastAttemptAt one atomic step for any code that locks the same object.
                    // Attempts are counted on refused calls too and are not reset here, so once
                    // the count reaches 4, only the cool-down gates later calls.
                    b1.attempts++
                    val now = System.currentTimeMillis()
                    val cooledDown = now - b1.lastAttemptAt > 8000L
                    val tooMany = b1.attempts >= 4
                    if ((force || tooMany) && cooledDown) {
                        allowed = true
                    }
                    if (allowed) {
                        b1.lastAttemptAt = now
                    }
                }
                allowed
            }
            22 -> { owner.instrumentFacade.encodeReport(p as List<*>); Unit }
            23 -> EclerkFileParser.parseFile(p as File)
            24 -> { owner.connectionState.settings.value = p as LoadingProgress; Unit }
            25 -> owner.usbLogger.exchange(p as ByteArray)
            26 -> { DeviceUtils.applyStatus(owner, p as DeviceStatus); Unit }
            27 -> {
                val b2 = p as Boolean
                val state = owner.connectionState
                state.dirty = b2
                state.loading.value = b2
                if (!b2) owner.connectionState.settings.value = LoadingProgress()
                Unit
            }
            28 -> { owner.instrumentFacade.setLabel(p as String?); Unit }
            else -> { owner.connectionState.settings.value = p as LoadingProgress; Unit }
        }
    }
}
