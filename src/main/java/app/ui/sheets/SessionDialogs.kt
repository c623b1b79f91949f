/*
 * Builds the analysis screen's export and threshold dialogs and the session label they share. Each
 * dialog takes its language from StringResources.LocalLanguage, not from a parameter. Each builds
 * a Material alert dialog as a composable lambda and runs it at once on the caller's Composer. The
 * dialogs hold no open state of their own; closing and confirming are left to the caller's
 * callbacks.
 */
package app.ui.sheets

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.chart2.StringResources
import app.datetime.Language
import app.device.DeviceType

/** AnalysisScreen's session dialogs. */
object SessionDialogs {
    /** "Сессия N" / "Session N". */
    @JvmStatic
    fun sessionLabel(language: Language, number: Int): String = StringResources.pick(language, "Сессия $number", "Session $number")

    /** The export's file name, editable; confirm hands the name on. */
    @JvmStatic
    fun ExportDialog(metric: DeviceType, fileName: String, onExport: (Any?) -> Unit, onClose: () -> Unit, composer: Composer, changed: Int) {
        // The edited name lives in state remembered on fileName, so typing survives recomposition,
        // while a new fileName from the caller resets the field. Confirm passes name.value on as
        // it is, blank included, and does not close the dialog.
        val body: @Composable () -> Unit = {
            val language = StringResources.LocalLanguage.current
            val name = remember(fileName) { mutableStateOf(fileName) }
            AlertDialog(
                onDismissRequest = onClose,
                confirmButton = { TextButton(onClick = { onExport(name.value) }) { Text(StringResources.pick(language, "Экспорт", "Export")) } },
                dismissButton = { TextButton(onClick = onClose) { Text(StringResources.pick(language, "Отмена", "Cancel")) } },
                text = { OutlinedTextField(name.value, { name.value = it }) },
            )
        }
        // The lambda runs as a plain function on the caller's composer with changed 0, as in the
        // other dialog here.
        @Suppress("UNCHECKED_CAST")
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }

    /** The threshold summary: rows out of limits of the rows checked, their duration; a jump to them when there are any. */
    @JvmStatic
    fun ThresholdDialog(
        hasViolations: Boolean, violations: Int, checked: Int, durationSeconds: Long, latestSession: Int?,
        onClose: () -> Unit, onJump: () -> Unit, composer: Composer, changed: Int,
    ) {
        // The Show button appears only when hasViolations is true; that flag decides it, not
        // violations being above zero.
        val body: @Composable () -> Unit = {
            val language = StringResources.LocalLanguage.current
            AlertDialog(
                onDismissRequest = onClose,
                confirmButton = { TextButton(onClick = onClose) { Text(StringResources.pick(language, "Закрыть", "Close")) } },
                dismissButton = if (hasViolations) {
                    { TextButton(onClick = onJump) { Text(StringResources.pick(language, "Показать", "Show")) } }
                } else null,
                title = { Text(StringResources.pick(language, "Пороги", "Thresholds")) },
                text = {
                    Column {
                        // With latestSession 12, the text reads "Session 12", then for example
                        // "Violations: 3 of 120" and "Duration: 540 s". The duration is raw
                        // seconds and is never split into minutes. A null latestSession drops the
                        // first line.
                        if (latestSession != null) Text(sessionLabel(language, latestSession))
                        Text(StringResources.pick(language, "Нарушений: $violations из $checked", "Violations: $violations of $checked"))
                        Text(StringResources.pick(language, "Длительность: $durationSeconds с", "Duration: $durationSeconds s"))
                    }
                },
            )
        }
        @Suppress("UNCHECKED_CAST")
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
