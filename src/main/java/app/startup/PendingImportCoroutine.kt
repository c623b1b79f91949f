package app.startup

import app.chart2.ChartScreen
import app.dispatch.PendingImport
import app.logging.Logger2
import com.garvimex.androidApp.AppActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Takes in the .ecl/.eclerk file an incoming VIEW/SEND intent carries: its content is copied,
 * under its display name, into the ECL folder, which the library sync imports from (and empties).
 * Answers the copied file, or null when the content can't be read.
 */
class PendingImportCoroutine(private val activity: AppActivity, private val pending: PendingImport) {
    suspend fun invokeSuspend(result: Any?): Any? = withContext(Dispatchers.IO) {
        val folder = ChartScreen.getEclDirectory().apply { mkdirs() }
        val target = File(folder, pending.displayName.substringAfterLast('/'))
        runCatching {
            val input = activity.contentResolver.openInputStream(pending.uri)
                ?: throw IllegalStateException("no content")
            input.use { source -> target.outputStream().use { source.copyTo(it) } }
            target
        }.onFailure {
            target.delete()
            Logger2.warn("Import", "cannot read ${pending.uri}", it)
        }.getOrNull()
    }
}
