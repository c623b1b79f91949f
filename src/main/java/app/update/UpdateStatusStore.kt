/*
 * Holds the current update status as a StateFlow. The value is seeded once, on first access, from
 * persisted settings keys. The stored status string picks the initial value. An "available" record
 * survives only if its version is newer than the running build; otherwise it becomes UpToDate.
 * setStatus replaces the value for every collector but does not write it back to settings.
 */
package app.update

import app.version.parseVersion
import com.russhwolf.settings.Settings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object UpdateStatusStore {

    val placeholderFlow = MutableStateFlow<Any?>(null)

    val _status = MutableStateFlow<UpdateStatus>(run {
        val s = Settings()
        // A missing or unrecognised status string starts the flow as Idle.
        when (s.getString("update_last_status", "")) {
            "up_to_date" ->
                UpToDateStatus
            "offline" -> OfflineStatus
            "error" -> ErrorStatus(s.getString("update_last_error", ""))
            "available" -> {
                val v = s.getString("update_last_version", "")
                // A stored non-blank version is only offered when it is newer than the running build
                val newer = if (v.isBlank()) {
                    // A blank stored version is still reported as available.
                    true
                } else {
                    val current = parseVersion(
                        "2.0.1.1066899",
                        "2.0.1.1066899".trim().split('.').size >= 5
                    )
                    val remote = if (current != null) parseVersion(v, true) else null
                    // If either version fails to parse, the stored update is dropped and the
                    // status becomes UpToDate.
                    if (current == null || remote == null) {
                        false
                    } else {
                        // Fields are compared in order: major, then minor, then patch, then build.
                        // For example, with equal major and minor, a remote patch of 2 against a
                        // current patch of 1 gives cmp 1, so the status is Available. Identical
                        // versions give 0, which becomes UpToDate.
                        val cmp = when {
                            remote.major != current.major -> remote.major.compareTo(current.major)
                            remote.minor != current.minor -> remote.minor.compareTo(current.minor)
                            remote.patch != current.patch -> remote.patch.compareTo(current.patch)
                            else -> remote.build.compareTo(current.build)
                        }
                        cmp > 0
                    }
                }
                if (newer) AvailableStatus(v) else UpToDateStatus
            }
            else -> IdleStatus
        }
    })
    val statusFlow: StateFlow<app.update.UpdateStatus?> = _status.asStateFlow()

    /**
     * Tracks whether an update operation is running. It is exposed read-only through
     * inProgressFlow.
     */
    val inProgress = MutableStateFlow(false)
    /** Set by UpdateStateListener: true once RuStore has downloaded an update, false when the download failed. */
    val updateDownloaded = MutableStateFlow(false)
    val inProgressFlow = inProgress.asStateFlow()

    val pendingFlow = MutableStateFlow<Any?>(null)

    /**
     * Replaces the in-memory status only; the next launch still seeds from settings.
     */
    fun setStatus(h: app.update.UpdateStatus) {
        _status.value = h
    }
}
