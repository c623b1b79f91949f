package app.report

import app.logging.Logger2
import app.session.SessionSummary
import java.io.File

/**
 * The report writers under the names ReportExporter calls: each hands on to the built writer (ReportExportTask's
 * formats 0 HTML, 1 CSV, else PDF, the A4 or thermal layout; HtmlReportWriter.exportXlsx for the workbook).
 */
object ReportWriter {
    /** The bundled font the HTML and PDF writers read. */
    suspend fun loadResources() = ReportPdfExporter.loadBundledFont()

    fun writeHtmlReport(data: SessionSummary, settings: ReportSettings, file: File, rows: List<DataRow>?): File =
        ReportExportTask(data, settings, file, rows).invoke() as File

    fun writePdfReport(file: File, settings: ReportSettings, data: SessionSummary, rows: List<DataRow>?): File =
        ReportExportTask(file, settings, data, rows, 2).invoke() as File

    fun writeCsvReport(file: File, settings: ReportSettings, data: SessionSummary, rows: List<DataRow>?): File =
        ReportExportTask(file, settings, data, rows, 1).invoke() as File

    fun exportSpreadsheet(data: SessionSummary, settings: ReportSettings, file: File, rows: List<DataRow>?, format: ExportFormat): File =
        HtmlReportWriter.exportXlsx(data, settings, file, rows, format)
}

/** The export's start in the log: the format, the points expected, whether the rows came prepared, the workbook form. */
fun logExportStart(format: String, settings: ReportSettings, points: Long, hasRows: Boolean, mode: ExportFormat) {
    Logger2.info("ReportExport", "start format=$format points=$points rows=$hasRows mode=${mode.name} layout=${settings.pdfLayout.name}")
}
