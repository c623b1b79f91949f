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

    /** The sessions' reload as the chart's sessions sheet asks it (ChartAction kind 1): [applyFilter], smart unless told. */
    fun reload(withData: Boolean, indexes: Set<Int>, mode: TimeRange = TimeRange.Smart): Job = applyFilter(withData, indexes, mode)
}

/** The manager's session loader under the name the chart's actions call it. */
val DeviceManager.sessionManager: SessionFilter get() = filterHolder
