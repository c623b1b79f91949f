package app.chart

import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import app.chart2.StringResources
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneOffset

/*
 * The Device tab's date and time pickers (ConfigScreens' DateSelectDialog/TimeSelectDialog: initial
 * value, bounds, dark theme, dismiss, pick), on material3's pickers. The tree's own pickers
 * (app.report.DatePickers) are out of the build (README).
 */

/** A day from [min] to [max] (no upper bound when null). */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DateSelectDialog(initial: LocalDate, min: LocalDate, max: LocalDate?, dark: Boolean, onDismiss: () -> Unit, onPick: (LocalDate) -> Unit) {
    fun millis(day: LocalDate) = day.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
    val state = rememberDatePickerState(millis(initial), selectableDates = object : SelectableDates {
        override fun isSelectableDate(utcTimeMillis: Long): Boolean {
            val day = Instant.ofEpochMilli(utcTimeMillis).atZone(ZoneOffset.UTC).toLocalDate()
            return !day.isBefore(min) && (max == null || !day.isAfter(max))
        }
    })
    DatePickerDialog(onDismiss, {
        TextButton({ state.selectedDateMillis?.let { onPick(Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate()) } }) { Text("OK") }
    }, dismissButton = { TextButton(onDismiss) { Text(StringResources.pick("Отмена", "Cancel")) } }) {
        DatePicker(state)
    }
}

/** A time of day; the pick is held within [min]..[max]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TimeSelectDialog(initial: LocalTime, min: LocalTime, max: LocalTime, dark: Boolean, onDismiss: () -> Unit, onPick: (LocalTime) -> Unit) {
    val state = rememberTimePickerState(initial.hour, initial.minute, true)
    AlertDialog(onDismiss, {
        TextButton({ onPick(LocalTime.of(state.hour, state.minute).coerceIn(min, max)) }) { Text("OK") }
    }, dismissButton = { TextButton(onDismiss) { Text(StringResources.pick("Отмена", "Cancel")) } }, text = { TimePicker(state) })
}
