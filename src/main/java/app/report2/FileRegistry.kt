package app.report2

import com.russhwolf.settings.Settings
import java.io.File

/**
 * Where exported reports are kept ("reports" under the storage root) and which files count as reports.
 * The saved-reports list reads its files through alert2.ActionDispatcher kinds 4 (the file test, on these
 * extensions) and 5 (the list entry).
 */
object FileRegistry {
    /** Lower-case extensions of the files the saved-reports list shows. */
    val supportedExtensions: Set<String> = setOf("csv", "htm", "html", "pdf", "xls", "xlsx")

    /** The reports folder the exporter writes to; a blank root falls back to eclerk-data under the user home. */
    fun reportsDir(): File = File(getStorageRoot(), "reports")

    /** The storage root (the setting storage.rootDir); a blank root falls back to eclerk-data under the user home. */
    fun getStorageRoot(): File = File(Settings().getString("storage.rootDir", "").trim()
        .ifBlank { File(System.getProperty("user.home"), "eclerk-data").absolutePath })
}
