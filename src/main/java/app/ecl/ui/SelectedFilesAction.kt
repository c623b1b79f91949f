/*
 * Turns the selected entries into mail attachments and passes them to
 * FastMailController.requestConfirm, along with a ShowMessageAction for the result message. With
 * kind 0, entries are read as EclLibraryEntry and matched by record.id; with any other kind, they
 * are read as SavedReportEntry and matched by absolute path. When no entry matches, nothing
 * happens; otherwise busy is set to false and the selection is cleared before the request.
 */
package app.ecl.ui

import alert2.FastMailController
import alert2.MailAttachment
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import app.report2.SavedReportEntry
import ecl.library.EclLibraryEntry
import java.io.File
import kotlinx.coroutines.CoroutineScope

class SelectedFilesAction(
    private val store: FastMailController,
    private val files: MutableState<List<*>>,
    private val selected: MutableState<Set<*>>,
    private val busy: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState,
    private val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                val selectedFiles = ArrayList<EclLibraryEntry>()
                for (entry in files.value) {
                    val distinct = entry as EclLibraryEntry
                    // Only entries whose id is in the selected set are taken; ids in the set that
                    // match no entry are ignored.
                    if (distinct.record.id in selected.value) {
                        selectedFiles.add(distinct)
                    }
                }
                if (selectedFiles.isNotEmpty()) {
                    busy.value = false
                    selected.value = setOf<String>()
                    val selectedRemaining = ArrayList<MailAttachment>(selectedFiles.size)
                    for (entry in selectedFiles) {
                        val selectedFiles1 = entry.file
                        // For example, a fileName() of " scan " gives "scan", while null or "  "
                        // falls back to file.name.
                        val selectedRemaining2 = entry.fileName()
                        // Blank display names fall back to the file name
                        val distinct = (selectedRemaining2?.let { name -> name.trim().takeIf { it.isNotEmpty() } } ?: selectedFiles1.name)
                        selectedRemaining.add(MailAttachment(file = selectedFiles1, displayName = distinct))
                    }
                    // ShowMessageAction level 1 launches AlertMessage with 2 as its last argument.
                    store.requestConfirm(selectedRemaining, ShowMessageAction(scope, snackbarHostState, 1))
                }

                return
            }

            else -> {
            }
        }
        val selectedFiles = ArrayList<SavedReportEntry>()
        for (entry in files.value) {
            val selectedReports = entry as SavedReportEntry
            // On this path the selected set must hold absolute path strings; a set of record ids
            // matches nothing here.
            if (selectedReports.file.absolutePath in selected.value) {
                selectedFiles.add(selectedReports)
            }
        }
        val selectedRemaining = ArrayList<File>(selectedFiles.size)
        for (entry in selectedFiles) {
            selectedRemaining.add(entry.file)
        }
        if (selectedRemaining.isNotEmpty()) {
            busy.value = false
            selected.value = setOf<String>()
            val selectedRemaining2 = ArrayList<MailAttachment>(selectedRemaining.size)
            for (entry in selectedRemaining) {
                val selectedFiles1 = entry
                val selectedReports2 = selectedFiles1.name
                // The fallback is the same File.name, so a name made only of spaces is kept
                // untrimmed.
                val distinct = (selectedReports2?.let { name -> name.trim().takeIf { it.isNotEmpty() } } ?: selectedFiles1.name)
                selectedRemaining2.add(MailAttachment(file = selectedFiles1, displayName = distinct))
            }
            // Level 4 maps to AlertMessage's last argument 5, not the 2 used on the library path.
            store.requestConfirm(selectedRemaining2, ShowMessageAction(scope, snackbarHostState, 4))
        }
    }
}
