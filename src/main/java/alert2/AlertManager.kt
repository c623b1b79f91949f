/*
 * Holds alert state shared across the process: a coroutine scope, the current dispatch state, a
 * state flow of the active alert and a mute flag. buildReport turns a device and its samples into
 * multiline text. With a violation it lists the channels reported by ViolationChecker and the
 * bound each one crossed; otherwise it lists every channel value. reset clears what the user can
 * see or hear: it cancels notification 1001, stops the alert sound, cancels vibration and sets
 * alertState back to null.
 */
package alert2

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import app.device.Device
import app.session.TimedSamples
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object AlertManager {
    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the scope or its other
     * children.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    
    var state: AlertDispatchState = AlertDispatchState()
    var lastNotifyTime: Long = 0L
    val alertState: MutableStateFlow<Any?> = MutableStateFlow(null)
    /**
     * Read-only view of alertState, so collectors cannot write to it.
     */
    val alertFlow: StateFlow<Any?> = alertState
    
    @Volatile
    var muted: Boolean = false

    // Resolves the application context through the hidden ActivityThread API
    fun appContext(): Context? = runCatching {
        // runCatching with getOrNull turns any reflection failure, or a result that is not a
        // Context, into null.
        val application = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null)
        (application as? Context)?.applicationContext
    }.getOrNull()

    fun buildReport(device: Device, samples: TimedSamples, violation: Boolean): String {
        // The final trim drops the newline after the last appended line.
        return buildString {
            if (violation) {
                append("\u041f\u0440\u0435\u0432\u044b\u0448\u0435\u043d\u0438\u0435 \u043f\u043e\u0440\u043e\u0433\u043e\u0432\n")
                // A non-blank ViolationChecker label takes priority; the device type name is only
                // used when the label is blank.
                val dev = ViolationChecker.label.ifBlank { device.type.name }
                append("\u0420\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0442\u043e\u0440: $dev (SN ${device.serialNumber})\n")
                val violations = ViolationChecker.collectViolations(samples)
                violations.forEach { line ->
                    val format = formatValue(line.value)
                    val unit = if (line.unit.isBlank()) "" else " ${line.unit}"
                    when {
                        // The upper bound is checked first. For example, a value of 12.3 with
                        // maxBound 10.0 and unit C appends "name: 12.3 C > 10.0 C".
                        line.maxBound != null && line.value > line.maxBound -> {
                            append("${line.channelName}: $format$unit > ${formatValue(line.maxBound)}$unit\n")
                        }
                        line.minBound != null && line.value < line.minBound -> {
                            append("${line.channelName}: $format$unit < ${formatValue(line.minBound)}$unit\n")
                        }
                        else -> {
                            // Entries that have no bounds, or whose value lies inside them, print
                            // the value alone.
                            append("${line.channelName}: $format$unit\n")
                        }
                    }
                }
            } else {
                append("\u0422\u0435\u043a\u0443\u0449\u0438\u0435 \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u044f\n")
                append("\u0420\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0442\u043e\u0440: ${device.type.name} (SN ${device.serialNumber})\n")
                // Channel labels are 1-based, so index 0 prints as Ch1.
                samples.samples.forEachIndexed { index, value ->
                    append("Ch${index + 1}: ${formatValue(value)}\n")
                }
            }
        }.trim()
    }

    fun formatValue(value: Double): String {
        // Locale.US forces a dot as the decimal separator, and values keep one decimal place, so
        // 3.14159 becomes "3.1".
        return String.format(Locale.US, "%.1f", value)
    }

    fun reset() {
        state = state.copy()
        
        appContext()?.let {
            NotificationManagerCompat.from(it).cancel(1001)
        }
        AlertSoundPlayer.stop(callCallback = true)
        AlertHelper.vibrator?.cancel()
        alertState.value = null
    }
}
