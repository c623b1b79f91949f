package app.device2

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Clock-sync state of the legacy logger line: the agreed sync time (it only moves forward), the
 * retry count and the last logger timestamp read; both are guarded by [lock].
 */
class LegacySyncState {
    val lock = Any()
    var timeSyncMillis = 0L
    var retryCount = 0
    /** The last logger timestamp (ms) handed in. */
    val timestamp = MutableStateFlow<Long?>(null)

    fun setTimestamp(millis: Long) {
        timestamp.value = millis
    }

    /** Busy while an agreed sync time lies ahead. */
    fun isBusy(): Boolean = synchronized(lock) { timeSyncMillis > System.currentTimeMillis() }
}
