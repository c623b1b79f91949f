package actions

import androidx.compose.runtime.MutableState
import app.logging.Logger2
import ecl.library.LibraryManager
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ArchiveExportTask's outcome: a written [archive] is imported into the ECL library (the data archive)
 * as [name]; the form then shows [savedText] or [failedText] (the step's own [text] goes to the log),
 * and [busy] is cleared.
 */
class ExportResult(
    private val scope: CoroutineScope,
    private val savedText: String,
    private val failedText: String,
    private val archive: File,
    private val name: String,
    private val message: MutableState<String>,
    private val busy: MutableState<Boolean>,
) : (Boolean, String) -> Unit {
    override fun invoke(saved: Boolean, text: String) {
        Logger2.info("Archive", text)
        scope.launch {
            val imported = saved && withContext(Dispatchers.IO) { LibraryManager.importFile(archive, "$name.eclerk") != null }
            archive.delete()
            message.value = if (imported) savedText else failedText
            busy.value = false
        }
    }
}
