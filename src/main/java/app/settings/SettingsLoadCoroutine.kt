package app.settings

import alert2.AlertHelper
import alert2.NotificationService
import app.chart2.StringResources
import app.chart2.StringKey
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
/* left out of the build: the imports of actions 1-4 (README)
import app.connection.effects.StateCollector
import app.update.AvailableManifestStatus
import app.update.AvailableStatus
import app.update.Idle
import app.update.Offline
import app.update.OfflineStatus
import app.update.UpToDate
import app.update.UpdateStatus
import app.update.UpdateStatusStore
import com.russhwolf.settings.Settings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
*/

/**
 * Background work for the settings screen; [action] selects which job runs.
 */
class SettingsLoadCoroutine(
    private val firstState: MutableState<Any?>?,
    private val secondState: MutableState<Any?>?,
    private val action: Int
) : suspend (CoroutineScope) -> Unit {
    /** Launched as a coroutine block (AcceptLegalAction): runs the selected job. */
    override suspend fun invoke(scope: CoroutineScope) = run()

    /**
     * Actions 3 and above collect a flow and return only when it completes or the coroutine is
     * cancelled.
     */
    suspend fun run() {
        when (action) {
            0 -> {
                val result = NotificationService.sendTestEmail()
                // Reset after the send returns, whether it succeeded or failed.
                firstState?.value = false
                secondState?.value = if (result.ok) StringResources.getText(StringKey.MOBILE_FAST_MAIL_TEST_OK) else StringResources.getText(StringKey.MOBILE_FAST_MAIL_TEST_FAIL, AlertHelper.mailErrorMessage(result.errorCode))
            }
            /* left out of the build: actions 1-4 (cache size, update check, navigation events) reach classes in no
               file of the tree (the merged CacheCleanupJob(…, continuation, kind) blocks, SettingsFlows); no file
               constructs them (README)
            1 -> {
                val info = withContext(Dispatchers.Default, CacheCleanupJob(2, null, 1))
                // Shows the sum of both byte counts as one formatted size.
                secondState?.value = formatBytes(info.firstBytes + info.secondBytes)
            }
            2 -> {
                // Checking is published before the IO wait so observers see it while the check
                // runs.
                UpdateStatusStore.setStatus(UpdateStatus.Checking)
                val checkResult = withContext(Dispatchers.IO, CacheCleanupJob(2, null, 5))
                // Read after the check finishes; 0 when no check time was ever stored.
                secondState?.value = Settings().getLong("update_last_check_epoch_ms", 0L)
                val settings = Settings()
                // Version and error are overwritten on every result, so stale values never
                // survive. The version is kept only for an available update, trimmed.
                when (checkResult) {
                    is UpToDate -> {
                        settings.putString("update_last_status", "up_to_date")
                        settings.putString("update_last_version", "")
                        settings.putString("update_last_error", "")
                    }
                    is AvailableManifestStatus -> {
                        settings.putString("update_last_status", "available")
                        settings.putString("update_last_version", checkResult.manifest.versionSemver.trim())
                        settings.putString("update_last_error", "")
                    }
                    is OfflineStatus -> {
                        settings.putString("update_last_status", "offline")
                        settings.putString("update_last_version", "")
                        settings.putString("update_last_error", "")
                    }
                }
                // If the result matches none of these types, nothing is persisted and the status
                // stays Checking.
                when (checkResult) {
                    is UpToDate -> UpdateStatusStore.setStatus(Idle)
                    is AvailableManifestStatus -> {
                        val manifest = checkResult.manifest
                        // The manifest goes to inProgressFlow before the status turns to
                        // Available.
                        UpdateStatusStore.inProgressFlow.value = manifest
                        UpdateStatusStore.setStatus(AvailableStatus(manifest.versionSemver))
                        val manifestFlow = UpdateStatusStore.status
                        manifestFlow.value = manifest
                    }
                    is OfflineStatus -> UpdateStatusStore.setStatus(Offline)
                }
            }
            3 -> {
                val flow = SettingsFlows.primaryEvents
                // Mode 0 here and mode 1 below pick how the collector handles each event.
                val collector = StateCollector(firstState, secondState, 0)
                (flow.source as Flow<Any?>).collect(collector)
            }
            else -> {
                val flow = SettingsFlows.secondaryEvents
                val collector = StateCollector(firstState, secondState, 1)
                (flow.source as Flow<Any?>).collect(collector)
            }
            */
            else -> Unit
        }
    }
}
