/*
 * Handles the user's choice of an export format. It first validates the report against the
 * sessions picked in the settings. If that fails, it launches a label loader with the failure and
 * sends the tracker back to step 1. On success, "xlsx" only raises a flag, while any other format
 * gets a generated report name and is stored as the chosen format with its error cleared.
 */
package app.preview

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.chart2.ExportNames
import app.datetime.Language
import app.device.Device
import app.report.ChartRenderer
import app.report.ReportSettings
import app.session.SessionSummary
import androidx.compose.material3.SnackbarHostState as ExportOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class FormatSelectAction(
    private val report: SessionSummary?,
    private val options: ReportSettings,
    private val scope: CoroutineScope,
    private val formats: Device,
    private val context: ExportOptions,
    private val language: Language,
    private val tracker: MutableIntState,
    private val xlsxFlag: MutableState<Boolean>,
    private val formatInput: MutableState<String>,
    private val formatLabel: MutableState<String?>,
    private val formatError: MutableState<String?>,
    private val formatName: MutableState<String?>
) : (String) -> Unit {
    override fun invoke(format: String) {
        val reason =
            ChartRenderer.validateReport(
                report,
                options.selectedSessionIndexes
            )
        // A failed check returns here, so the xlsx flag and the three name fields keep their old
        // values.
        if (!reason.ok) {
            scope.launch { ExportLabelLoader(context, reason, language).load() }
            ReportComposables.setScrollIndex(tracker, 1)
            return
        }
        // A null report that passed the check still leaves every state unchanged.
        if (report == null) return
        if (format == "xlsx") {
            xlsxFlag.value = true
        } else {
            // The label is built from the device and the current text input, and clearing the
            // error drops any earlier complaint about the name.
            formatLabel.value = ExportNames.buildReportName(
                formats,
                formatInput.value
            )
            formatError.value = null
            formatName.value = format
        }
    }
}
