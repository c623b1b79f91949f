package app.device2

import app.session3.LegacySessionManager
import app.session3.TimeRange
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Loads the logger's sessions through the manager's device-session ports: with or without their
 * data, only [indexes] when given, smart or forced.
 */
class SessionFilter(val host: DeviceManager) {
    @Suppress("UNCHECKED_CAST")
    suspend fun awaitFilter(withData: Boolean, indexes: Set<*>?, mode: TimeRange): Any? =
        LegacySessionManager.loadSessionsDataImpl(host.sessionPorts(), withData, indexes as Set<Int>?, mode)

    /** The same load, launched on the manager's scope. */
    fun applyFilter(withData: Boolean, indexes: Set<*>?, mode: TimeRange): Job =
        host.scope.launch { awaitFilter(withData, indexes, mode) }
}
