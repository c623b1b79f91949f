package sessionstore

import app.session.SessionInfo
import app.session.SessionSummary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The sessions the chart can show (its sessions sheet): those of the held session summary, in its order. It follows
 * the summary on the thread that sets it (unconfined), not through the main looper: a store held for the app's life
 * (AppState) must not lose its follower when that looper's queue is dropped (Robolectric does so between tests).
 */
class SessionStore(summary: StateFlow<SessionSummary?>) {
    val sessions: StateFlow<List<SessionInfo>> = summary.map { it?.sessionOrder.orEmpty() }
        .stateIn(CoroutineScope(Dispatchers.Unconfined + SupervisorJob()), SharingStarted.Eagerly, summary.value?.sessionOrder.orEmpty())
}
