package app.report2

import com.russhwolf.settings.Settings
import java.io.File

/**
 * Where exported reports are kept ("reports" under the storage root) and which files count as reports.
 * The file test and [entryOf] are the rules of alert2.ActionDispatcher kinds 4 and 5, which stays out of the
 * build until its other kinds compile; point both at one place then.
 */
object FileRegistry {
    /** Lower-case extensions of the files the saved-reports list shows. */
    val supportedExtensions: Set<String> = setOf("csv", "htm", "html", "pdf", "xls", "xlsx")

    /** The reports folder the exporter writes to; a blank root falls back to eclerk-data under the user home. */
    fun reportsDir(): File {
        val root = Settings().getString("storage.rootDir", "").trim()
            .ifBlank { File(System.getProperty("user.home"), "eclerk-data").absolutePath }
        return File(root, "reports")
    }

    /** One list entry for [file]; the format follows the extension, unknown ones give OTHER. */
    fun entryOf(file: File): SavedReportEntry {
        val meta = when (file.extension.lowercase()) {
            "csv" -> FileMeta.CSV
            "htm", "html" -> FileMeta.HTML
            "pdf" -> FileMeta.PDF
            "xls", "xlsx" -> FileMeta.XLSX
            else -> FileMeta.OTHER
        }
        return SavedReportEntry(file, meta, file.length(), file.lastModified())
    }
}
