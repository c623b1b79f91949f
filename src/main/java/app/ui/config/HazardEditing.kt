package app.ui.config

import androidx.compose.runtime.MutableState
import app.device.Device
import app.device.DeviceRecord
import app.device.DeviceType
import app.device2.DeviceManager
import app.device2.writeConfig
import app.device2.writeGuard
import app.report.ChartRenderer
import kotlin.math.ceil
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/*
 * The alarm-threshold (hazard) card's handlers, by the names HazardSectionCard and
 * HazardToggleHandler call. ConfigScreens (still out of the build, README) holds the same steps
 * under other names (toggleHazard, disableHazards, applyHazardInputs, writeHazardConfig,
 * defaultThresholdString); when it comes in, its callers are to point here (NAMES.md, s4P).
 */

/**
 * The upper threshold's switch (HazardToggleHandler kind 0), in that handler's argument names:
 * [lowerText] is the status line, [lowerLimit]/[upperLimit]/[defaultValue] the value, humidity and
 * time fields, [busyState] the other threshold's switch; [deviceId], [typeName], [lowerText2] and
 * [upperText] are the progress, cleared, saved and failed texts of the write. Switched on, blank
 * fields get defaults (humidity 100 % when [zeroLowerOnEmpty], the humidity logger; a blank or zero
 * time 20 s); switched off while the other threshold is off too, the disabled state is written.
 */
internal fun setUpperEnabled(
    deviceType: DeviceType, zeroLowerOnEmpty: Boolean, lowerText: MutableState<String>,
    enabledState: MutableState<Boolean>, lowerLimit: MutableState<String>, upperLimit: MutableState<String>,
    defaultValue: MutableState<String>, busyState: MutableState<Boolean>, config: DeviceRecord, deviceId: String,
    deviceManager: DeviceManager, device: Device, typeName: String, lowerText2: String, upperText: String, value: Boolean,
) {
    lowerText.value = ""
    enabledState.value = value
    if (value) {
        if (lowerLimit.value.isBlank()) lowerLimit.value = defaultThresholdString(deviceType, false)
        if (zeroLowerOnEmpty && upperLimit.value.isBlank()) upperLimit.value = "100"
        if (defaultValue.value.isBlank() || defaultValue.value == "0") defaultValue.value = "20"
    } else if (!busyState.value) {
        resetAndApply(config, deviceType, deviceId, deviceManager, lowerText, device, typeName, lowerText2, upperText)
    }
}

/** Both thresholds off: each gets its family's "no threshold" value, the latches are cleared, and the record is written. */
internal fun resetAndApply(
    config: DeviceRecord, deviceType: DeviceType, deviceId: String, deviceManager: DeviceManager,
    text: MutableState<String>, device: Device, typeName: String, lowerText2: String, upperText: String,
) {
    resetThreshold(config, deviceType, upper = true)
    resetThreshold(config, deviceType, upper = false)
    config.extFlags = config.extFlags and 3
    writeThresholds(config, deviceId, deviceManager, text, lowerText2, upperText)
}

/**
 * The raw "no threshold" value differs per device family (by enum position): the humidity logger
 * (2) 32768 for both values, 3 and 6 zero, the others 7024; the allowed time becomes 0.
 */
private fun resetThreshold(config: DeviceRecord, type: DeviceType, upper: Boolean) {
    val none = when (type.ordinal) {
        2 -> 32768
        3, 6 -> 0
        else -> 7024
    }
    if (upper) {
        config.hazardHigh = none
        if (type.ordinal == 2) config.hazardHighRh = 32768
        config.hazardHighTime = 0
    } else {
        config.hazardLow = none
        if (type.ordinal == 2) config.hazardLowRh = 32768
        config.hazardLowTime = 0
    }
}

/**
 * Writes [record] to the logger without clearing its sessions: [status] shows [progressText], then
 * [savedText] or [failedText] by the logger's answer.
 */
private fun writeThresholds(
    record: DeviceRecord, progressText: String, manager: DeviceManager, status: MutableState<String>,
    savedText: String, failedText: String,
) {
    status.value = progressText
    manager.scope.launch {
        val ok = withContext(Dispatchers.IO) { manager.writeConfig(record) }
        status.value = if (ok) savedText else failedText
    }
}

/** A comma is taken as the decimal separator; blank or unparsable text is 0. */
private fun parseNumber(text: String): Double = text.trim().replace(',', '.').toDoubleOrNull() ?: 0.0

/**
 * The field values into the record: a threshold that is on gets its value (the logger's raw form),
 * its allowed time (seconds as a whole number of records, rounded up, at most 64800) and, for the
 * humidity logger, its humidity in hundredths of a percent (0 to 100 %); one that is off gets the
 * "no threshold" value. Only the two lowest flag bits survive (the latches are cleared).
 */
private fun applyInputs(
    config: DeviceRecord, type: DeviceType, withHumidity: Boolean, upper: Boolean, enabled: Boolean,
    value: String, time: String, rh: String,
) {
    if (!enabled) {
        resetThreshold(config, type, upper)
        return
    }
    val raw = ChartRenderer.toRawThreshold(parseNumber(value), type)
    val seconds = (parseNumber(time).roundToInt()).coerceAtLeast(0)
    val interval = (config.interval and 0xFFFF).coerceAtLeast(1)
    val records = ceil(seconds.toDouble() / interval).roundToInt().coerceIn(0, 64800)
    val humidity = (parseNumber(rh).coerceIn(0.0, 100.0) * 100.0).roundToInt()
    if (upper) {
        config.hazardHigh = raw
        config.hazardHighTime = records
        if (withHumidity) config.hazardHighRh = humidity
    } else {
        config.hazardLow = raw
        config.hazardLowTime = records
        if (withHumidity) config.hazardLowRh = humidity
    }
}

/**
 * The card's "Violation latch" switch: on switches the first (upper) threshold on with its
 * defaults; off switches both off and writes that. Arguments as HazardSectionCard hands them: the
 * status line, the lower and upper switches, the type, the humidity flag, the upper value,
 * humidity and time fields, the record, the progress text, the manager, the device and the
 * cleared, saved and failed texts.
 */
class LimitsToggle(
    private val status: MutableState<String>,
    private val lowerEnabled: MutableState<Boolean>,
    private val upperEnabled: MutableState<Boolean>,
    private val type: DeviceType,
    private val withHumidity: Boolean,
    private val upperValue: MutableState<String>,
    private val upperRh: MutableState<String>,
    private val upperTime: MutableState<String>,
    private val record: DeviceRecord,
    private val progressText: String,
    private val manager: DeviceManager,
    private val device: Device,
    private val clearedText: String,
    private val savedText: String,
    private val failedText: String,
) : (Boolean) -> Unit {
    override fun invoke(on: Boolean) {
        if (!on) lowerEnabled.value = false
        setUpperEnabled(
            type, withHumidity, status, upperEnabled, upperValue, upperRh, upperTime, lowerEnabled, record,
            progressText, manager, device, clearedText, savedText, failedText, on,
        )
    }
}

/**
 * The card's "Write thresholds" button. A logger with thresholds keeps sessions that the write
 * erases, so it asks first ([confirm]: ConfigScreens' dialog writes on confirmation); otherwise the
 * field values go into the record and it is written at once.
 */
class ThresholdWrite(
    private val device: Device,
    private val confirm: MutableState<Boolean>,
    private val record: DeviceRecord,
    private val type: DeviceType,
    private val withHumidity: Boolean,
    private val lowerEnabled: MutableState<Boolean>,
    private val lowerValue: MutableState<String>,
    private val lowerTime: MutableState<String>,
    private val lowerRh: MutableState<String>,
    private val upperEnabled: MutableState<Boolean>,
    private val upperValue: MutableState<String>,
    private val upperTime: MutableState<String>,
    private val upperRh: MutableState<String>,
    private val progressText: String,
    private val manager: DeviceManager,
    private val status: MutableState<String>,
    private val clearedText: String,
    private val savedText: String,
    private val failedText: String,
) : () -> Unit {
    override fun invoke() {
        if (device.supportsHazard()) {
            confirm.value = true
            return
        }
        applyInputs(record, type, withHumidity, true, upperEnabled.value, upperValue.value, upperTime.value, upperRh.value)
        applyInputs(record, type, withHumidity, false, lowerEnabled.value, lowerValue.value, lowerTime.value, lowerRh.value)
        record.extFlags = record.extFlags and 3
        writeThresholds(record, progressText, manager, status, savedText, failedText)
    }
}

/**
 * "Clear violation": the connected logger's latch bits (flag 4 lower, flag 8 upper; every bit above
 * the two lowest) are cleared and its record written, unless the logger is locked against writes;
 * [message] then shows [clearedText] or [failedText].
 */
class LatchClear(
    private val manager: DeviceManager,
    private val message: MutableState<String>,
    private val clearedText: String,
    private val failedText: String,
) : () -> Unit {
    override fun invoke() {
        manager.scope.launch {
            val ok = withContext(Dispatchers.IO) {
                val device = manager.currentDevice()
                if (device == null || !manager.isConnected()) {
                    false
                } else {
                    device.record.extFlags = device.record.extFlags and 3
                    manager.writeGuard.canWrite() && manager.writeConfig(device.record)
                }
            }
            message.value = if (ok) clearedText else failedText
        }
    }
}

/**
 * The card's suspend effects, merged as the app's lowered code merges them; kind 3: the latch
 * message "cleared" ([text]) goes away after 2 s, a failure stays.
 */
class ScreenEffects(
    private val text: String,
    private val state: MutableState<String>,
    @Suppress("UNUSED_PARAMETER") continuation: kotlin.coroutines.Continuation<*>?,
    private val kind: Int,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        if (kind == 3 && state.value == text) {
            kotlinx.coroutines.delay(2000)
            state.value = ""
        }
    }
}
