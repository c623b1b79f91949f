/*
 * Starts an export once a format is pending and the typed file name is accepted. It clears the
 * pending format and validates the report's selected sessions again, sending the tracker back to
 * step 1 if that fails. On success it resets the shared progress and error state, saves the
 * current report fields as a template file, and launches a ReportExportJob that gets the same
 * progress, exporting and tracker states. A blank name, or one that sanitizes to "export", sets
 * the name error instead.
 */
package app.preview

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.chart2.ChartScreen as AppStorage
import app.chart2.ExportNames
import app.chart2.StringKey
import app.chart2.StringResources
import app.datetime.Language
import app.report.ChartRenderer
import app.report.PdfLayout
import app.report.ExportFormat
import app.report.ReportJson
import app.report.ReportResultCache
import app.report.ReportSettings
import app.report.ReportTemplate
import app.session.SessionSummary
import app.trace.AppUtils
import androidx.compose.material3.SnackbarHostState as ExportOptions
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ReportExportAction(
    private val defaultName: String,
    private val nameState: MutableState<String?>,
    private val nameInput: MutableState<String>,
    private val nameError: MutableState<String?>,
    private val report: SessionSummary?,
    private val exportOptions: ReportSettings,
    private val scope: CoroutineScope,
    private val language: Language,
    private val context: ExportOptions,
    private val tracker: MutableIntState,
    private val exporting: MutableState<Boolean>,
    private val exportError: MutableState<String?>,
    private val progressKey: MutableState<String?>,
    private val progressCount: MutableState<Int?>,
    private val progressDetail: MutableState<String?>,
    private val progressLabel: MutableState<String?>,
    private val docName: MutableState<String>,
    private val objectName: MutableState<String>,
    private val organization: MutableState<String>,
    private val executor: MutableState<String>,
    private val includeCover: MutableState<Boolean>,
    private val includeToc: MutableState<Boolean>,
    private val includeCharts: MutableState<Boolean>,
    private val includeNotes: MutableState<Boolean>,
    private val includeAppendix: MutableState<Boolean>,
    private val includeSignature: MutableState<Boolean>,
    private val pdfLayout: MutableState<PdfLayout>,
    private val sheetIndex: Int,
    private val sortOrder: ReportResultCache,
    private val filterState: MutableState<ExportFormat>,
    private val multiSheet: Boolean,
    private val onDone: () -> Unit,
    private val lastPath: MutableState<File?>,
    private val fileName: String
) : (() -> Unit) {
    override fun invoke() {
        // A null pending format means no export was requested, and the call changes nothing.
        val format = nameState.value
        if (format != null) {
            val trimmedName = ExportNames.sanitizeName(nameInput.value)
            // The sanitized name must be non-blank and must not be the literal "export"; an input
            // that sanitizes to "export" is rejected just like a blank one.
            if (trimmedName.isNotBlank() && trimmedName != "export") {
                // The pending format is cleared before validation, so a failed check also closes
                // the request.
                nameState.value = null
                // The job's base name is the raw input, not the sanitized one.
                val baseName = nameInput.value
                val check = ChartRenderer.validateReport(report, exportOptions.selectedSessionIndexes)
                if (!check.ok) {
                    scope.launch { ExportLabelLoader(context, check, language).load() }
                    ReportComposables.setScrollIndex(tracker, 1)
                } else if (report != null) {
                    AppUtils.reportAnalyticsEvent(
                        "report_export_request",
                        mapOf("format" to format, "source" to "report_tab")
                    )
                    // Progress is reset before the job starts, so it begins from the preparing
                    // message with no count and no detail.
                    exporting.value = true
                    exportError.value = null
                    val preparingKey = StringKey.REPORT_EXPORT_PROGRESS_PREPARING
                    // English uses the English table first, and every language then falls back to
                    // the default table and finally to the key's own name.
                    progressKey.value =
                        (if (language == Language.EN) StringResources.englishStrings[preparingKey] else null)
                            ?: StringResources.defaultStrings[preparingKey]
                            ?: "REPORT_EXPORT_PROGRESS_PREPARING"
                    progressCount.value = null
                    progressDetail.value = null
                    // The time-estimate label is fixed text for each language and is not looked up
                    // in the string tables.
                    progressLabel.value = if (language == Language.EN) "Estimating time\u2026"
                    else "\u041e\u0446\u0435\u043d\u0438\u0432\u0430\u0435\u043c \u0432\u0440\u0435\u043c\u044f\u2026"
                    // Text fields are trimmed before they are saved, the first field is left
                    // empty, and the PDF layout is stored by its enum name.
                    val template = ReportTemplate(
                        "",
                        docName.value.trim(),
                        objectName.value.trim(),
                        organization.value.trim(),
                        executor.value.trim(),
                        includeCover.value,
                        includeToc.value,
                        includeCharts.value,
                        includeNotes.value,
                        includeAppendix.value,
                        includeSignature.value,
                        pdfLayout.value.name
                    )
                    // Remember the last used report settings.
                    val reportDir = File(AppStorage.getTemplatesDirectory(), "report")
                    // The result of mkdirs isn't checked. If writing fails, the settings are not
                    // saved and the export job is still launched.
                    if (!reportDir.exists()) {
                        reportDir.mkdirs()
                    }
                    try {
                        // The template is written to _last.json in the report folder, replacing
                        // any earlier file. An IOException here is ignored, so the job below still
                        // launches.
                        File(reportDir, "_last.json").writeText(
                            ReportJson.json.encodeToString(ReportTemplate.serializer(), template)
                        )
                    } catch (e: IOException) {
                    }
                    // The job receives this scope itself, the raw base name and the shared
                    // progress, error, tracker and exporting states.
                    scope.launch(
                        block = ReportExportJob(
                            format,
                            exportOptions,
                            sheetIndex,
                            language,
                            context,
                            report,
                            sortOrder,
                            baseName,
                            filterState,
                            exportError,
                            tracker,
                            exporting,
                            progressKey,
                            progressLabel,
                            progressCount,
                            progressDetail,
                            scope,
                            multiSheet,
                            onDone,
                            lastPath,
                            fileName
                        )
                    )
                }
            } else {
                // A rejected name shows defaultName as the error and keeps the format pending, so
                // the user can retry.
                nameError.value = defaultName
            }
        }
    }
}
