/*
 * Runs at most one session load at a time, guarded by a mutex and the loading flag. A caller
 * arriving mid-load stores its request in pendingSession, replacing any earlier one, and the
 * running caller keeps loading pending requests until none remain. Waiting callers poll until
 * loading clears, then load again unless their request was the last one loaded.
 */
package app.session3

import app.logging.Logger2.info as logi
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object SessionLoader {
    private val mutex = Mutex()
    var loading = false
    var pendingSession : SessionGetRequest?=null
    var currentSession : SessionGetRequest?=null
    suspend fun loadSession(deviceSessionPorts: DeviceSessionPorts, sessionGetRequest: SessionGetRequest,) {
        // Decided under the lock, while the load itself runs outside it.
        var doLoad = false
        mutex.withLock {
            if(loading){
                pendingSession=sessionGetRequest
                logi("SessionLoad", "coalesce pending session load")
            }
            else{
                doLoad=true
                loading=true
            }
        }
        if(doLoad) {
            var sessionToLoad: SessionGetRequest? = sessionGetRequest

            try {
                // Keep loading until no newer request was queued meanwhile
                while (sessionToLoad != null) {
                    LegacySessionManager.loadSessionsDataImpl(
                        deviceSessionPorts,
                        sessionToLoad.withData,
                        sessionToLoad.selectedSessionIndexes,
                        sessionToLoad.mode
                    )
                    mutex.withLock { currentSession = sessionToLoad }
                    // Taking pendingSession and clearing loading in one locked step leaves no gap
                    // in which a queued request is dropped.
                    sessionToLoad = mutex.withLock {
                        val next = pendingSession
                        pendingSession = null
                        if (next == null) loading = false
                        next
                    }
                }
            } finally {
                // Non-null here only if the load threw, so loading is cleared and waiters stop
                // polling.
                if (sessionToLoad != null) mutex.withLock {
                    loading = false
                }
            }
            return
        }
        // Another load is running: wait for it, then load again if it ended on a different request
        while (mutex.withLock {loading}) {
            delay(25)
        }

        // If A was queued and then replaced by B, A's caller sees B as current and loads A itself.
        if(mutex.withLock { currentSession == sessionGetRequest}){
            return
        }
        loadSession(deviceSessionPorts, sessionGetRequest)

    }
}
