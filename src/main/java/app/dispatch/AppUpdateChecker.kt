/*
 * Asks the RuStore update manager for this app's update info and maps it to an AppUpdateStatus.
 * The UpdateStateListener registered at construction tracks download progress separately. A failed
 * query yields null. allowNotAvailable decides whether an uncertain answer reports NotAvailable or
 * Unknown.
 */
package app.dispatch

import app.update.AppUpdateStatus
import app.update.UpdateManifest
import com.garvimex.androidApp.EclerkApplication
import kotlinx.coroutines.suspendCancellableCoroutine
import ru.rustore.sdk.appupdate.manager.factory.RuStoreAppUpdateManagerFactory
import ru.rustore.sdk.appupdate.model.AppUpdateInfo
import kotlin.coroutines.resume

internal class AppUpdateChecker(
    val app: EclerkApplication,
) {
    private val updateManager by lazy {
        RuStoreAppUpdateManagerFactory.create(app.applicationContext)
    }
    
    /**
     * Reading updateManager here forces the lazy manager to be created with the checker, so the
     * listener is attached before any check runs.
     */
    init {
        updateManager.registerListener(UpdateStateListener())
    }
    
    suspend fun checkForUpdate(allowNotAvailable: Boolean): AppUpdateStatus? {
        // Bridges the callback task into the coroutine. A failure resumes with null instead of
        // throwing, so the caller gets a null status.
        val info = suspendCancellableCoroutine<AppUpdateInfo?> { continuation ->
            updateManager
                .getAppUpdateInfo()
                .addOnSuccessListener { continuation.resume(it) }
                .addOnFailureListener { continuation.resume(null) }
        }
        
        if (info == null) {
            return null
        }
        
        // 2: an update is available
        return when (info.updateAvailability) {
            2 -> {
                // A name such as " " or a null name trims to blank, so the result falls back on
                // allowNotAvailable.
                val manifest = info.availableVersionName?.trim().orEmpty()
                if (manifest.isNotBlank()) {
                    AppUpdateStatus.Available(UpdateManifest(manifest))
                } else if (allowNotAvailable) {
                    AppUpdateStatus.NotAvailable
                } else {
                    AppUpdateStatus.Unknown
                }
            }
            
            // Code 1 is handled the same way as a blank version name under code 2.
            1 -> if (allowNotAvailable) AppUpdateStatus.NotAvailable else AppUpdateStatus.Unknown
            else -> AppUpdateStatus.Unknown
        }
    }
}
