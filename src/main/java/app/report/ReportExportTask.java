/*
 * Exports a session report to a file as HTML (format 0), CSV (format 1) or PDF (any other format)
 * and returns that file. Each branch logs the target file name and device name and writes an audit
 * entry of kind REPORT_EXPORT. The HTML and CSV branches also advance ProgressTracker through
 * export stages before writing UTF-8 text through a buffered writer. Rows may be supplied up front
 * or left null; only the HTML branch computes them when missing. Any throwable, including checked
 * I/O exceptions, escapes invoke unchanged through rethrowUnchecked.
 */
package app.report;

import app.audit.AuditAction;
import app.audit.AuditLog;
import app.device.Device;
import app.logging.Logger2;
import app.session.SessionSummary;
import kotlin.text.Charsets;
import app.util.CompatHelper;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ReportExportTask implements kotlin.jvm.functions.Function0 {
    public final int format;
    public final File file;
    public final ReportSettings context;
    public final List rows;
    public final SessionSummary session;

    /**
     * Always builds an HTML export (format 0).
     */
    public ReportExportTask(SessionSummary sessionSummary, ReportSettings reportSettings, File file, List list) {
        this.format = 0;
        this.file = file;
        this.context = reportSettings;
        this.rows = list;
        this.session = sessionSummary;
    }

    /**
     * Format 0 is HTML, 1 is CSV, any other value PDF.
     */
    public ReportExportTask(File file, ReportSettings reportSettings, SessionSummary sessionSummary, List list, int i) {
        this.format = i;
        this.file = file;
        this.context = reportSettings;
        this.session = sessionSummary;
        this.rows = list;
    }

    @Override
    public final Object invoke() {
        try {
            int r2;
            String str;
            String str2;
            String str3;
            int i = this.format;
            File file = this.file;
            List list = null;
            ReportSettings reportSettings = this.context;
            List list2 = this.rows;
            SessionSummary sessionSummary = this.session;
            switch (i) {
                case 0:
                    AtomicBoolean atomicBoolean = Logger2.initialized;
                    String name = file.getName();
                    Device device = reportSettings.getDevice();
                    // A missing device or device name is shown as ?.
                    if (device == null || (str = device.record.getDeviceName()) == null) {
                        str = "?";
                    }
                    Logger2.info("ReportExport", "HTML -> " + name + " device=" + str);
                    String name2 = file.getName();
                    Device device2 = reportSettings.getDevice();
                    AuditAction auditCategory = AuditAction.REPORT_EXPORT;
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("Формат: HTML, файл: ");
                    sb2.append(name2);
                    sb2.append(", регистратор: ");
                    sb2.append((device2 == null || device2.record.getDeviceName() == null) ? "?" : device2.record.getDeviceName());
                    AuditLog.log(auditCategory, sb2.toString());
                    // These stage updates are issued in a row before any section is built; which
                    // ones are sent depends only on the four include flags.
                    if (reportSettings.getIncludeSummary()) {
                        ExportStage exportStage = ExportStage.BuildingSummary;
                        ThreadLocal threadLocal = ProgressTracker.current;
                        ProgressTracker.setStage(exportStage);
                    }
                    // r2 holds the chart flag as 0 or 1 and is read twice: once for the stage and
                    // once to decide whether rows are needed.
                    r2 = reportSettings.getIncludeChart() ? 1 : 0;
                    if (r2 != 0) {
                        ExportStage exportStage2 = ExportStage.BuildingCharts;
                        ThreadLocal threadLocal2 = ProgressTracker.current;
                        ProgressTracker.setStage(exportStage2);
                    }
                    if (reportSettings.getIncludeTable()) {
                        ExportStage exportStage3 = ExportStage.BuildingTable;
                        ThreadLocal threadLocal3 = ProgressTracker.current;
                        ProgressTracker.setStage(exportStage3);
                    }
                    if (reportSettings.getIncludeViolations()) {
                        ExportStage exportStage4 = ExportStage.BuildingViolations;
                        ThreadLocal threadLocal4 = ProgressTracker.current;
                        ProgressTracker.setStage(exportStage4);
                    }
                    // Rows are only needed for the chart. With the chart on, supplied rows are
                    // used as they are, and null rows are computed by filterSamples under the
                    // PreparingData stage. With it off, an empty list is passed.
                    if (r2 != 0) {
                        if (list2 == null) {
                            ExportStage exportStage5 = ExportStage.PreparingData;
                            ThreadLocal threadLocal5 = ProgressTracker.current;
                            ProgressTracker.setStage(exportStage5);
                        }
                        if (list2 == null) {
                            list2 = ChartRenderer.filterSamples(sessionSummary, reportSettings);
                        }
                        list = list2;
                    } else {
                        list = kotlin.collections.EmptyList.INSTANCE;
                    }
                    ExportStage exportStage6 = ExportStage.SavingFile;
                    ThreadLocal threadLocal6 = ProgressTracker.current;
                    ProgressTracker.setStage(exportStage6);
                    // FileOutputStream creates or truncates the file only here, after the rows are
                    // ready, so a failure while filtering leaves an existing file untouched.
                    OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file), Charsets.UTF_8);
                    BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter, 8192);
                    try {
                        HtmlReportWriter.writeHtmlReport(bufferedWriter, sessionSummary, reportSettings, list);
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            CompatHelper.closeWithSuppressed(bufferedWriter, th);
                        }
                    }
                    // On success, close flushes the 8192-char buffer to the file; without it the
                    // tail of the report would not be written.
                    bufferedWriter.close();
                    return file;
                case 1:
                    AtomicBoolean atomicBoolean2 = Logger2.initialized;
                    String name3 = file.getName();
                    Device device3 = reportSettings.getDevice();
                    if (device3 == null || (str2 = device3.record.getDeviceName()) == null) {
                        str2 = "?";
                    }
                    Logger2.info("ReportExport", "CSV -> " + name3 + " device=" + str2);
                    String name4 = file.getName();
                    Device device4 = reportSettings.getDevice();
                    AuditAction auditCategory2 = AuditAction.REPORT_EXPORT;
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append("Формат: CSV, файл: ");
                    sb4.append(name4);
                    sb4.append(", регистратор: ");
                    sb4.append((device4 == null || device4.record.getDeviceName() == null) ? "?" : device4.record.getDeviceName());
                    AuditLog.log(auditCategory2, sb4.toString());
                    ExportStage exportStage7 = ExportStage.PreparingData;
                    ThreadLocal threadLocal7 = ProgressTracker.current;
                    ProgressTracker.setStage(exportStage7);
                    // The CSV path passes the rows field as given, null included, and never calls
                    // filterSamples itself.
                    ReportSpreadsheetPrepared buildReport = ReportKt.prepareReport(sessionSummary, reportSettings, list2, false);
                    // BuildingTable is set after preparation and SavingFile only after the file is
                    // closed, whereas HTML sets SavingFile before writing.
                    ExportStage exportStage8 = ExportStage.BuildingTable;
                    ProgressTracker.setStage(exportStage8);
                    OutputStreamWriter outputStreamWriter2 = new OutputStreamWriter(new FileOutputStream(file), Charsets.UTF_8);
                    BufferedWriter bufferedWriter2 = new BufferedWriter(outputStreamWriter2, 8192);
                    try {
                        ReportKt.writeReport(buildReport, bufferedWriter2);
                    } catch (Throwable th2) {
                        try {
                            throw th2;
                        } finally {
                            CompatHelper.closeWithSuppressed(bufferedWriter2, th2);
                        }
                    }
                    bufferedWriter2.close();
                    ExportStage exportStage9 = ExportStage.SavingFile;
                    ProgressTracker.setStage(exportStage9);
                    return file;
                default:
                    AtomicBoolean atomicBoolean3 = Logger2.initialized;
                    String name5 = file.getName();
                    Device device5 = reportSettings.getDevice();
                    if (device5 == null || (str3 = device5.record.getDeviceName()) == null) {
                        str3 = "?";
                    }
                    Logger2.info("ReportExport", "PDF -> " + name5 + " device=" + str3);
                    // PDF writing is delegated entirely, with the rows as given; no progress
                    // stages are set in this branch.
                    ReportPdfExporter.exportPdf(sessionSummary, reportSettings, file, list2);
                    // Unlike HTML and CSV, the audit entry is written only after exportPdf
                    // returns, so a failed PDF export leaves no audit record; the device named is
                    // the one read before the export.
                    String name6 = file.getName();
                    AuditAction auditCategory3 = AuditAction.REPORT_EXPORT;
                    StringBuilder sb6 = new StringBuilder();
                    sb6.append("Формат: PDF, файл: ");
                    sb6.append(name6);
                    sb6.append(", регистратор: ");
                    sb6.append((device5 == null || device5.record.getDeviceName() == null) ? "?" : device5.record.getDeviceName());
                    AuditLog.log(auditCategory3, sb6.toString());
                    return file;
            }
        } catch (Throwable thrown) {
            // Rethrows the same throwable, so callers see the original exception type, checked or
            // not.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions from file I/O without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original object is thrown unchanged; the
        // RuntimeException return type lets callers write throw rethrowUnchecked(...) to satisfy
        // the compiler.
        throw (T) thrown;
    }
}
