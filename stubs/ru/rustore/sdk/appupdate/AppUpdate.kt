// Stand-in for the RuStore in-app update SDK (ru.rustore.sdk:appupdate), which no registry serves:
// it answers that no update is available and that there is nothing to install.
package ru.rustore.sdk.appupdate

import ru.rustore.sdk.appupdate.listener.InstallStateUpdateListener
import ru.rustore.sdk.appupdate.model.AppUpdateInfo
import ru.rustore.sdk.appupdate.model.AppUpdateOptions
import ru.rustore.sdk.core.tasks.Task

class RuStoreAppUpdateManager {
    private val listeners = ArrayList<InstallStateUpdateListener>()

    fun registerListener(listener: InstallStateUpdateListener) {
        listeners += listener
    }

    /** updateAvailability 1: no update available. */
    fun getAppUpdateInfo(): Task<AppUpdateInfo> = Task.success(AppUpdateInfo(1, null))

    fun completeUpdate(options: AppUpdateOptions): Task<Unit> =
        Task.failure(IllegalStateException("No downloaded update to install"))
}
