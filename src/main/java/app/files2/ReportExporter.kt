/*
 * Exports one session summary to a file in a "reports" folder under the app storage root, choosing
 * the writer by the format string. Export first places the progress listener, a fresh progress
 * state and an optional timeout into ProgressTracker. It then builds a file name and writes and
 * logs the file. Failures inside the writing block come back as a failed Result, and out-of-memory
 * errors are swapped for a localized message. The finally block clears the tracker entries on
 * every exit.
 */
package app.files2

import app.report2.FileRegistry as AppDirectory
import app.chart2.ExportNames
import app.chart2.StringKey
import app.chart2.StringResources
import app.device2.uniqueFile
import app.datetime.Language
import app.report.ReportPdfExporter.loadBundledFont as loadPdfResources
import app.logging.Timing
import app.report.DataRow as ChartData
import app.report.ExportFormat as DefaultExportOptions
import app.report.ExportStage
import app.report.PdfLayout
import app.report.ProgressState
import app.report.ProgressTracker
import app.report.ReportSettings
import app.report.ReportWriter
import app.report.logExportStart
import app.report.ChartRenderer.recordResult as logResult
import app.session.SessionSummary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class ReportExporter(
    private val format: String,
    private val settings: ReportSettings,
    private val timeout: Long,
    private val rows: List<ChartData>?,
    private val options: DefaultExportOptions,
    private val onProgress: ((Any?) -> Unit)?,
    private val reportName: String,
    private val reportData: SessionSummary,
) {
    /**
     * Errors in the naming steps are not caught here and propagate to the caller. Errors in the
     * runCatching block become Result.failure.
     */
    @Suppress("NestedBlockDepth")
    suspend fun export(): Result<File> = try {
        logExportStart(format, settings, timeout, rows != null, options)
        ProgressTracker.listener.set(onProgress)
        ProgressTracker.state.set(ProgressState())
        // A negative timeout leaves the tracker timeout untouched. Zero is still stored.
        if (timeout >= 0) {
            ProgressTracker.timeout.set(timeout)
        }
        val safeReport = ExportNames.sanitizeName(reportName)
        // The extension is the part of format after its last dot, lowercased, or all of format if
        // it has no dot. For example, "Weekly" with format "PDF" gives "Weekly.pdf". A blank name
        // or exactly "export" falls back to buildFileName.
        val safeName = when {
            safeReport.isNotBlank() && safeReport != "export" ->
                "$safeReport.${format.substringAfterLast(".").lowercase()}"

            else ->
                ExportNames.buildFileName(format, settings.docName, settings.device, format)
        }.let {
            // Thermal receipt layout gets a "-tp" suffix before the extension
            if (format == "pdf" && settings.pdfLayout == PdfLayout.THERMAL_80x297) {
                // For example, "weekly.pdf" becomes "weekly-tp.pdf". "weekly-TP.pdf" keeps its
                // name because the check ignores case. This branch only runs when format is
                // exactly lowercase "pdf".
                val base = it.substringBeforeLast('.').trimEnd('.', ' ').let { b ->
                    if (!b.endsWith("-tp", ignoreCase = true)) "$b-tp" else b
                }
                "$base.${it.substringAfterLast('.', "pdf")}"
            } else {
                it
            }
        }
        runCatching {
            val storageDir = File(AppDirectory.getStorageRoot(), "reports")
            if (!storageDir.exists()) storageDir.mkdirs()
            storageDir.takeIf { !it.exists() }?.let { it.mkdirs() }
            val outputFile = storageDir.uniqueFile(safeName)
            // Lowercasing means "PDF" or "Csv" still reach their branches. Any other value raises
            // IllegalStateException, which is logged as a failure below.
            val file = when (format.lowercase()) {
                "html" -> {
                    ProgressTracker.setStage(ExportStage.LoadingResources)
                    ReportWriter.loadResources()
                    Timing.measure(
                        "ExportPerf",
                        "html",
                    ) {
                        ReportWriter.writeHtmlReport(
                            reportData,
                            settings,
                            outputFile,
                            rows
                        )
                    }
                }
                "pdf" -> {
                    ProgressTracker.setStage(ExportStage.LoadingResources)
                    // Font loading runs on the IO dispatcher. The PDF writer that follows it stays
                    // on the caller's context.
                    withContext(Dispatchers.IO) {
                        loadPdfResources()
                    }
                    Timing.measure(
                        "ExportPerf",
                        "pdf",
                    ) {
                        ReportWriter.writePdfReport(
                            outputFile,
                            settings,
                            reportData,
                            rows
                        )
                    }
                }
                "csv" -> {
                    Timing.measure(
                        "ExportPerf",
                        "csv",
                    ) {
                        ReportWriter.writeCsvReport(
                            outputFile,
                            settings,
                            reportData,
                            rows
                        )
                    }
                }
                "xls", "xlsx" -> {
                    // Only the spreadsheet path receives options, and it is not timed.
                    ReportWriter.exportSpreadsheet(reportData, settings, outputFile, rows, options)
                }
                else -> error("Unsupported format: $format")
            }
            logResult("ok", file = file, error = null)
            file
        }.recoverCatching { error ->
            logResult("fail", file = null, error)
            // Only a direct OutOfMemoryError or one wrapped a single level deep is matched.
            if (error is OutOfMemoryError || error.cause is OutOfMemoryError) {
                val key = StringKey.REPORT_EXPORT_ERR_PDF_OOM
                // The English table is read only when the app language is EN. Otherwise, or if the
                // key is missing there, the default table is used, and the key name itself is the
                // last fallback.
                val message = (if (settings.appLanguage == Language.EN) StringResources.englishStrings[key] else null)
                    ?: StringResources.defaultStrings[key]
                    ?: "REPORT_EXPORT_ERR_PDF_OOM"
                throw IllegalStateException(message)
            }
            // Rethrowing inside recoverCatching keeps the Result failed with the original error.
            throw error
        }
    } finally {
        // Removing all three entries stops a later export from seeing this run's listener, timeout
        // or state.
        ProgressTracker.listener.remove()
        ProgressTracker.timeout.remove()
        ProgressTracker.state.remove()
    }
}
