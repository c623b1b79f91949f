package app.history

import app.session.SessionInfo
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The logger's session table as the device session holds it: the header rows, the sessions read
 * from the catalog, the selected index and the selected session.
 */
class SessionHistory {
    val header = MutableStateFlow<List<Any?>>(emptyList())
    val sessions = MutableStateFlow<List<SessionInfo>>(emptyList())
    val selectedIndex = MutableStateFlow(0)
    val selectedSession = MutableStateFlow<SessionInfo?>(null)

    fun setHeader(rows: List<Any?>) {
        header.value = rows
    }

    /** Takes the catalog; a selection that is no longer in it is dropped. */
    fun setSessions(list: List<*>) {
        val next = list.filterIsInstance<SessionInfo>()
        sessions.value = next
        if (selectedSession.value !in next) selectedSession.value = null
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex.value = index
    }

    /** Forgets the table (the link to its logger is gone). */
    fun clear() {
        header.value = emptyList()
        sessions.value = emptyList()
        selectedIndex.value = 0
        selectedSession.value = null
    }
}
