/*
 * Renames a saved report file on disk to the name held in a state, then brings the UI states in
 * line with the result. If the rename fails, it only resets the base name state to the fallback
 * name. If it succeeds, it rebinds the selected entry when that entry pointed at the old path,
 * clears the pending and base name states, and reloads the report list with the stored filters.
 */
package app.preview

import androidx.compose.runtime.MutableState
import app.report2.FileRegistry
import app.report2.DateFilter
import app.report2.SavedReportEntry
import java.io.File
import java.time.LocalDate
import java.util.Locale

internal class FileRenamer(
    private val newNameState: MutableState<String>,
    private val baseNameState: MutableState<String?>,
    private val selectedFileState: MutableState<SavedReportEntry?>,
    private val pendingState: MutableState<Any?>,
    private val refreshState: MutableState<Int>,
    private val fileState: SavedReportEntry,
    private val source: DateFilter,
    private val fallbackName: String,
    private val startDate: LocalDate?,
    private val endDate: LocalDate?,
    private val items: Set<Int>
) : () -> Unit {

    override fun invoke() {
        val registry = FileRegistry
        val entry = fileState
        val file = entry.file
        val oldAbsolutePath = file.absolutePath
        val ext = file.extension
        val newName = newNameState.value
        var renamedFile: File? = null
        // A file with no extension is never renamed, because the target name is built as the base
        // name plus the old extension.
        val targetRenamed: File? = if (ext.isEmpty()) {
            null
        } else {
            // Example: with extension pdf, the input " Report.PDF " trims and loses its suffix to
            // become "Report", so the target is Report.pdf in the same folder.
            val baseName = newName.trim()
                .removeSuffix(".$ext")
                .removeSuffix(".${ext.uppercase(Locale.ROOT)}")
            if (baseName.isEmpty() || baseName.contains('/') || baseName.contains('\\')) {
                null
            } else {
                File(file.parentFile, "$baseName.$ext")
            }
        }
        if (targetRenamed != null) {
            // An existing file with another path is never overwritten
            if (!targetRenamed.exists() || targetRenamed.absolutePath == oldAbsolutePath) {
                if (file.renameTo(targetRenamed)) {
                    renamedFile = targetRenamed
                }
            }
        }

        if (renamedFile == null) {
            baseNameState.value = fallbackName
        } else {
            val currentSelected = selectedFileState.value
            val currentPath = currentSelected?.file?.absolutePath
            // The rebuilt entry keeps the old format, size and modified time, and only its file
            // changes.
            if (currentPath == file.absolutePath) {
                val fmt = entry.format
                val size = entry.sizeBytes
                val mod = entry.modifiedMs
                val newEntry = SavedReportEntry(renamedFile, fmt, size, mod)
                selectedFileState.value = newEntry
            }
            pendingState.value = null
            baseNameState.value = null
            ReportFilters.loadReportFiles(items, source, startDate, endDate, refreshState)
        }
    }
}
