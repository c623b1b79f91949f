package app.session3

import app.device.Device
import app.device.DeviceStatus
import app.device2.LoadingProgress
import kotlin.coroutines.Continuation
import kotlinx.coroutines.delay

/**
 * Session operations of the legacy logger line. An instance holds the eleven ports that
 * DeviceEnvFactory (kind 4) wires, in its order: progress sink, second, name sink, fourth,
 * switch-off step (a suspend function), sixth, seventh, connected-device sink, session-list
 * sink, tenth, eleventh. The continuation classes of this package re-enter its suspend members.
 * The companion holds the shared steps other parts call as LegacySessionManager.x.y(...).
 */
class LegacySessionManager(
    val progress: Any?,
    val second: Any?,
    val nameSink: Any?,
    val fourth: Any?,
    val switchOff: Any?,
    val sixth: Any?,
    val seventh: Any?,
    val deviceSink: Any?,
    val sessionsSink: Any?,
    val tenth: Any?,
    val eleventh: Any?,
) {
    /** Loads the sessions; a forced refresh reads the catalog again from the logger. */
    suspend fun smartRefreshSessions(ports: Any?, force: Boolean, range: Any?): Any? =
        loadSessionsDataImpl(ports, true, null, if (force) TimeRange.Force else range)

    /** Switches the logger off for the catalog write, then hands the saved file on. */
    suspend fun safeSaveSwitchOff(file: Any?): Any? {
        suspendRef(switchOff)
        return file
    }

    /** Hands the read device to the connected-device sink and its name to the name sink. */
    suspend fun getFullInfo(config: Any?): Any? {
        call(progress, LoadingProgress())
        val device = config as? Device ?: return null
        call(nameSink, device.record.deviceName)
        return call(deviceSink, device)
    }

    /** Waits until the logger is switched off, then hands the file to the reader. */
    suspend fun saveEclConfigWhenReady(file: Any?, reader: Any?): Any? {
        suspendRef(switchOff)
        return call(reader, file)
    }

    /**
     * Calls [check] up to [retries] times, [intervalMs] apart, until it answers true (or, for a
     * status check, DeviceStatus.OFF). Returns whether it did; [name] only labels the failure.
     */
    suspend fun pollStatusUntil(name: String?, retries: Int, intervalMs: Long, check: Any?): Any? {
        repeat(maxOf(retries, 1)) { attempt ->
            val answer = call(check, attempt)
            if (answer == true || answer == DeviceStatus.OFF) return true
            if (attempt + 1 < retries) delay(intervalMs)
        }
        return false
    }

    /** Switches the logger off and empties the session list. */
    suspend fun clearDeviceSessions(device: Any?): Any? {
        suspendRef(switchOff)
        call(sessionsSink, emptyList<Any?>())
        return device != null
    }

    suspend fun loadSessionsCached(ports: Any?, withData: Boolean, indexes: Any?, force: Boolean): Any? =
        loadSessionsDataImpl(ports, withData, indexes, if (force) TimeRange.Force else TimeRange.Smart)

    suspend fun loadSessionsDataImpl(ports: Any?, withData: Boolean, indexes: Any?, mode: Any?): Any? =
        Companion.loadSessionsDataImpl(ports as DeviceSessionPorts, withData, indexes as Set<Int>?, mode as? TimeRange ?: TimeRange.Smart)

    /** Hands the time offset to the sync port; a forced sync also refreshes the status. */
    suspend fun syncDeviceTime(offset: Any?, force: Boolean): Any? {
        val result = call(tenth, offset)
        if (force) call(eleventh, null)
        return result
    }

    /** Stops online monitoring through the step the view hands in. */
    suspend fun stopOnlineMonitoring(view: Any?): Any? = callSuspend(view)

    suspend fun ensureOnlineStatusWait(slot: Any?, turnOn: Any?, onDone: Any?, onError: Any?, fifth: Any?): Any? =
        Companion.ensureOnlineStatusWait(slot, turnOn, onDone, onError, fifth)

    /** Reads the catalog only (no sample data). */
    suspend fun loadSessionsCatalog(ports: Any?, force: Boolean, indexes: Any?): Any? =
        loadSessionsDataImpl(ports, false, indexes, if (force) TimeRange.Force else TimeRange.Smart)

    /** The six-argument form: ports, withData, indexes, mode; the rest are unused. */
    suspend fun loadSessionsData(ports: Any?, withData: Any?, indexes: Any?, mode: Any?, fifth: Any?, sixth: Any?): Any? =
        loadSessionsDataImpl(ports, withData == true, indexes, mode)

    /** Collects one value from the source (a suspend function or a plain one). */
    suspend fun collectSource(source: Any?): Any? = callSuspend(source)

    companion object {
        // The callers name the same shared steps under these group names.
        val primary get() = this
        val secondary get() = this
        val onlineStatus get() = this

        /**
         * One session load through the ports: runs the session-load step (port
         * [DeviceSessionPorts.loadSessions], SuspendContinuation kind 6, which marks the load
         * itself) with the request.
         */
        suspend fun loadSessionsDataImpl(ports: DeviceSessionPorts, withData: Boolean, indexes: Set<Int>?, mode: TimeRange): Any? =
            callSuspend(ports.loadSessions, SessionLoadRequest(withData, indexes, mode == TimeRange.Force))

        /** True when every selected catalog index names a session in the cached catalog [items] of [deviceKey]. */
        fun matchesCachedCatalog(summary: Any?, items: List<*>, selected: Collection<*>, deviceKey: Any?): Boolean =
            summary != null && deviceKey != null && selected.all { it is Int && it in items.indices }

        /** The one-argument form: whether a session is open at all. */
        fun matchesCachedCatalog(openSession: Any?): Boolean = openSession != null

        /**
         * Reads the status up to three times, 250 ms apart: [read] gives it; the first that is
         * not UNKNOWN goes to [onStatus]; if none does, [onFailure] gets [name].
         */
        suspend fun getStatusWithRetry(name: String, read: Any?, onStatus: Any?, onFailure: Any?): Any? {
            repeat(3) { attempt ->
                val status = runCatching { callSuspend(read) }.getOrNull()
                if (status != null && status != DeviceStatus.UNKNOWN) return callSuspend(onStatus, status)
                if (attempt < 2) delay(250L)
            }
            return callSuspend(onFailure, name)
        }

        /** Turns online status on: [turnOn] with the slot, [onDone] with its answer or [onError] with the failure. */
        suspend fun ensureOnlineStatusOn(slot: Any, turnOn: Any?, onDone: Any?, onError: Any?, fifth: Any?): Any? =
            ensureOnlineStatusWait(slot, turnOn, onDone, onError, fifth)

        /** As ensureOnlineStatusOn, answering whether the step succeeded. */
        suspend fun ensureOnlineStatusWait(slot: Any?, turnOn: Any?, onDone: Any?, onError: Any?, fifth: Any?): Any? =
            try {
                val answer = callSuspend(turnOn, slot)
                call(onDone, answer)
                true
            } catch (e: kotlin.coroutines.cancellation.CancellationException) {
                throw e
            } catch (e: Exception) {
                call(onError, e)
                false
            }

        /** Calls a plain function port with [arg] (a Function0 port ignores it); null ports do nothing. */
        @Suppress("UNCHECKED_CAST")
        fun call(port: Any?, arg: Any?): Any? = when (port) {
            null -> null
            is Function0<*> -> port()
            is Function1<*, *> -> (port as (Any?) -> Any?)(arg)
            else -> port
        }

        /**
         * Calls a port that may be a suspend function: a suspend lambda of no argument (it is its
         * own continuation class), or any function of (argument, continuation); other ports go to
         * call.
         */
        @Suppress("UNCHECKED_CAST")
        suspend fun callSuspend(port: Any?, arg: Any? = null): Any? = when {
            port == null -> null
            port is Continuation<*> && port is Function1<*, *> -> suspendRef(port)
            port is Function2<*, *, *> -> kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> { c ->
                (port as (Any?, Continuation<Any?>) -> Any?)(arg, c)
            }
            else -> call(port, arg)
        }

        /** Calls a reference to a suspend function of no argument (its one parameter is the continuation). */
        @Suppress("UNCHECKED_CAST")
        suspend fun suspendRef(port: Any?): Any? = if (port == null) null else
            kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> { c ->
                (port as (Continuation<Any?>) -> Any?)(c)
            }
    }
}
