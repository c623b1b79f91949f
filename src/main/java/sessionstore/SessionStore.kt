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

/** The sessions the chart can show (its sessions sheet): those of the held session summary, in its order. */
class SessionStore(summary: StateFlow<SessionSummary?>) {
    val sessions: StateFlow<List<SessionInfo>> = summary.map { it?.sessionOrder.orEmpty() }
        .stateIn(CoroutineScope(Dispatchers.Main + SupervisorJob()), SharingStarted.Eagerly, summary.value?.sessionOrder.orEmpty())
}
