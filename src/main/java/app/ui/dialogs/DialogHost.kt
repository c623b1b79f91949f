/*
 * Holds the analysis screen's options dialog. It is a Material alert dialog with a Close button
 * and a column of Export, Apply and Reset buttons, and each button forwards to a callback from the
 * caller. Its labels come from StringResources.pick in the given language. The body is built as a
 * composable lambda and run at once on the caller's Composer.
 */
package app.ui.dialogs

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.chart2.DataTableViewModel
import app.chart2.StringResources
import app.datetime.Language
import app.device.DeviceType
import app.report.DerivedHygroConfig

/** AnalysisScreen's dialogs. */
internal object DialogHost {
    /** The table's options: export, apply the chosen columns, show every column again, close (guess: one button each). */
    @JvmStatic
    fun OptionsDialog(
        visible: Boolean, model: DataTableViewModel, metric: DeviceType?, language: Language, config: DerivedHygroConfig,
        compact: Boolean, onClose: () -> Unit, onExport: () -> Unit, onApply: () -> Unit, onReset: () -> Unit,
        composer: Composer, changed: Int,
    ) {
        // When visible is false the lambda emits nothing, so the caller hides the dialog by
        // passing false, not by skipping the call.
        val body: @Composable () -> Unit = {
            if (visible) {
                // Tapping outside or pressing back runs onClose, the same callback as the Close
                // button.
                AlertDialog(
                    onDismissRequest = onClose,
                    confirmButton = { TextButton(onClick = onClose) { Text(StringResources.pick(language, "Закрыть", "Close")) } },
                    title = { Text(StringResources.pick(language, "Параметры", "Options")) },
                    text = {
                        Column {
                            // None of these three buttons closes the dialog itself; whether it
                            // stays open after export, apply or reset depends on what the
                            // callbacks do with visible.
                            TextButton(onClick = onExport) { Text(StringResources.pick(language, "Экспорт", "Export")) }
                            TextButton(onClick = onApply) { Text(StringResources.pick(language, "Применить", "Apply")) }
                            TextButton(onClick = onReset) { Text(StringResources.pick(language, "Сбросить", "Reset")) }
                        }
                    },
                )
            }
        }
        // The lambda is called as a plain two-argument function on the caller's composer with a
        // changed mask of 0; OptionsDialog's own changed argument is not passed on.
        @Suppress("UNCHECKED_CAST")
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
