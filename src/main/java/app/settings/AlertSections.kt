/*
 * Draws three checkbox rows, the interval slider when the third flag is on, and the delay slider,
 * each bound to a state the caller passes in. Changes leave only through setters and handlers
 * built once per state with remember.
 */
package app.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Arrangement
import app.chart2.StringKey
import app.chart2.StringResources
import app.ui3.CheckboxRow

/**
 * Looks up a string with no format arguments through the composer passed in, so composable content
 * can call it inline.
 */
private fun text(key: StringKey, composer: androidx.compose.runtime.Composer) = StringResources.get(key, emptyArray(), composer)

/**
 * Content of the alerts page's "violation alarms" card (AlertSettingsContent), laid out as
 * SettingsSectionLambda kind 3: vibration, vibration on every violating point and repeat switches, the repeat
 * interval (1..120 min, shown while repeating is on) and the alarm delay (0..600 s). Each change is stored at
 * once: SettingsValueSetter kinds 10..12 and SliderValueHandler kinds 1 (interval) and 0 (delay).
 */
@Suppress("UNCHECKED_CAST")
class AlertSectionContent(
    private val vibration: MutableState<*>?,
    private val pointVibration: MutableState<*>?,
    private val periodic: MutableState<*>?,
    private val interval: MutableFloatState?,
    private val delay: MutableFloatState?,
    val kind: Int,
) : Function3<ColumnScope, Composer, Int, Unit> {
    // The column scope goes unused. The content lambda is called as a function of the composer and
    // the changed flags, the form a composable with no parameters takes when it is called
    // directly.
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) =
        (content as Function2<Composer, Int, Unit>).invoke(composer, changed)

    // Flags and labels share one order, so index i picks label i and setter kind 10 + i: vibration
    // 10, point vibration 11, periodic 12. All three states must be non-null, since the cast fails
    // on null.
    private val content: @Composable () -> Unit = {
        val flags = listOf(vibration, pointVibration, periodic).map { it as MutableState<Any?> }
        val labels = listOf(StringKey.MOBILE_ALERTS_VIBRATION, StringKey.MOBILE_ALERTS_POINT_VIBRATION, StringKey.MOBILE_ALERTS_PERIODIC)
        flags.forEachIndexed { i, state ->
            val setter = remember(state) { SettingsValueSetter(state, 10 + i) as (Boolean) -> Unit }
            CheckboxRow(text(labels[i], currentComposer), state.value as Boolean, setter)
        }
        if (flags[2].value as Boolean) {
            // Runs only while the periodic flag is true, and interval must then be non-null. The
            // value is truncated, so 15.0 reads as 15.
            Text(
                text(StringKey.MOBILE_ALERTS_PERIODIC_INTERVAL, currentComposer) + ": " + interval!!.floatValue.toInt() + " " +
                    text(StringKey.MOBILE_ALERTS_PERIODIC_MINUTES, currentComposer),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            val onInterval = remember(interval) { SliderValueHandler(interval, 1) as (Float) -> Unit }
            // With 118 steps the slider has 120 stops, one per whole minute from 1 to 120. The
            // delay slider's 59 steps give 61 stops, 10 s apart.
            Slider(value = interval.floatValue, onValueChange = onInterval, valueRange = 1.0f..120.0f, steps = 118)
        }
        Text(
            text(StringKey.MOBILE_ALERTS_DELAY_SEC, currentComposer) + ": " + delay!!.floatValue.toInt(),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        val onDelay = remember(delay) { SliderValueHandler(delay, 0) as (Float) -> Unit }
        Slider(value = delay.floatValue, onValueChange = onDelay, valueRange = 0.0f..600.0f, steps = 59)
    }
}
