package app.core

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * DeviceManager's store of the logger's session list: the session count ([primary]), the list
 * ([tertiary]) and a detail slot ([auxiliary]). It is the state-flow kind of the merged
 * LayoutStateHolder, which stays out of the build (its text-layout parts use Compose internals).
 * As there, setSessions and setViolations write the same list flow.
 */
class SessionStateStore {
    @JvmField val primary = MutableStateFlow(0)
    @JvmField val tertiary = MutableStateFlow(emptyList<Any?>())
    @JvmField val auxiliary = MutableStateFlow<Any?>(null)

    fun setSessions(sessions: List<Any?>) {
        tertiary.value = sessions
        // The count is kept equal to the list size, and the auxiliary flow is reset to null.
        primary.value = sessions.size
        auxiliary.value = null
    }

    fun setViolations(value: List<Any?>) {
        tertiary.value = value
    }

    fun setSessionCount(count: Int) {
        primary.value = count
    }
}
