package saving

import app.chart2.StringKey
import app.chart2.StringResources
import app.device2.ArchiveTarget
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** ArchiveExportTask's deferred save (its kind 6, the one built): [target] writes [archive] off the main thread, then [onResult] gets the outcome. */
class SaveJob(
    private val target: ArchiveTarget,
    private val archive: File,
    private val onResult: (Boolean, String) -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val saved = withContext(Dispatchers.IO) { target.write(archive) }
        onResult(saved, if (saved) StringResources.getText(StringKey.OPS_SAVED_FILE_FMT, archive.name) else StringResources.getText(StringKey.OPS_FILE_WRITE_ERROR))
    }
}
