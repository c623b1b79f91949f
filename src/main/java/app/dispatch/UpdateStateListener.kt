/*
 * Mirrors RuStore install-state updates into UpdateStatusStore.updateDownloaded. Status 1 sets it
 * true, and status 3 logs the error code and sets it false. Any other status leaves it unchanged.
 */
package app.dispatch

import app.logging.Logger2 as AppLogger
import app.update.UpdateStatusStore
import ru.rustore.sdk.appupdate.listener.InstallStateUpdateListener
import ru.rustore.sdk.appupdate.model.InstallState

internal class UpdateStateListener : InstallStateUpdateListener {
    override fun onStateUpdated(state: InstallState) {
        when (state.installStatus) {
            1 -> {
                UpdateStatusStore.updateDownloaded.value = true
            }
            3 -> {
                AppLogger.warn(
                    "Update",
                    "RuStore flexible download failed: ${state.installErrorCode}",
                    null,
                )
                UpdateStatusStore.updateDownloaded.value = false
            }
        }
    }
}
