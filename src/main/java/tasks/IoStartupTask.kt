package tasks

import app.resources.StartupInitializers
import kotlinx.coroutines.CoroutineScope

/**
 * The IO part of the post-frame startup (StartupTask case 2): runs the app start hook,
 * StartupInitializers case 4 (log writer thread, start log line, audit entry, app_start event),
 * so that the log lines written after it reach the log file.
 */
class IoStartupTask(val kind: Int, val completion: Any?, val label: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        StartupInitializers(4).invoke()
    }
}
