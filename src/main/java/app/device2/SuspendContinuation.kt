package app.device2

import app.chart2.StringKey
import app.chart2.StringResources
import app.device.Device
import app.loading.SessionLoadCallbacks
import app.session.DeviceDataLoader
import app.session.SessionIncrementalPrefix
import app.session.SessionInfo
import app.session.SessionSummary
import app.session3.DispatchFunction4
import app.session3.SessionLoadRequest
import app.util.fitsDevice
import app.util.isSameSession
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * DeviceManager's suspend ports of this group, chosen by kind (DeviceEnvFactory kinds 6, 7, 8, 11
 * and FunctionDispatcher's online-start ports wire them; the continuation slot of the compiled
 * lambda is always null there). Kind 6 is the device session's session load (DeviceSessionPorts'
 * sixth port, which LegacySessionManager.loadSessionsDataImpl runs with a SessionLoadRequest). No
 * caller shows what the other kinds do; each fails when called.
 */
class SuspendContinuation(
    val owner: DeviceManager,
    completion: Continuation<*>?,
    val kind: Int,
) : suspend (Any?) -> Any? {
    constructor(owner: DeviceManager, kind: Int) : this(owner, null, kind)

    override suspend fun invoke(value: Any?): Any? = when (kind) {
        6 -> withContext(Dispatchers.IO) { loadSessions(value as SessionLoadRequest) }
        else -> throw UnsupportedOperationException("SuspendContinuation kind $kind: its work is not known")
    }

    /**
     * The session download, in PipelineCoroutine.loadSessions' steps through the manager's own
     * ports: the catalog (read again when forced or not yet known) goes to the session table, the
     * selected sessions' data is read with per-session progress, and the summary goes to the
     * session holder (connectionState.watcher, its logger in connectionState.revision). Loading is
     * marked for the whole load. Without a connected logger nothing is read and the result is null.
     */
    private fun loadSessions(request: SessionLoadRequest): SessionSummary? {
        val device = owner.currentSession() ?: return null
        val callbacks = SessionLoadCallbacks(
            loadSessions = { d: Any? -> owner.instrumentFacade.readMft(d as Device) },
            sessionsHolder = SessionCallback(owner, 11),
            onProgress = ActionLambda(owner, 0),
            onLoader = ActionLambda(owner, 17),
            readSessions = SyncCallbackLambda(owner, 2),
            summary = SyncActionLambda(owner, 3),
            samples = ActionLambda(owner, 18),
        )
        val setLoading = ActionLambda(owner, 12)
        setLoading(true)
        try {
            val cached = owner.sessionHistory.sessions.value
            @Suppress("UNCHECKED_CAST")
            val catalog = if (request.forceRefresh || cached.isEmpty()) {
                (callbacks.loadSessions as (Any?) -> Any?)(device) as List<SessionInfo>
            } else {
                cached
            }
            (callbacks.sessionsHolder as SessionCallback)(catalog)
            // Indexes select only with data: null keeps every session, an empty set none.
            val indexes = request.selectedSessionIndexes
            val selected = if (request.withData && indexes != null) {
                catalog.filterIndexed { index, _ -> index in indexes }
            } else {
                catalog
            }
            val progress = callbacks.onProgress as ActionLambda
            val step1 = if (request.withData && !indexes.isNullOrEmpty()) {
                StringResources.getText(StringKey.LOADING_STEP1_SELECTED_FMT, selected.size, catalog.size)
            } else {
                StringResources.getText(StringKey.LOADING_STEP1_FOUND_FMT, catalog.size)
            }
            progress(LoadingProgress(true, step1, 0, selected.size))
            val loader = DeviceDataLoader(device.sensorDecoder, selected, catalog)
            (callbacks.onLoader as ActionLambda)(loader)
            if (!request.withData) return null
            // Values of the previous summary of this logger are reused where they still fit; a
            // session that has grown is read on from its old end (unless forced).
            val previous = owner.connectionState.watcher?.takeIf {
                it.hasData && it.deviceType == device.type && owner.connectionState.revision == device.serialNumber
            }
            val pendingReads = ArrayList<SessionInfo>(selected.size)
            for (info in selected) {
                val reusable = previous?.channelValues?.get(info)
                if (reusable != null && fitsDevice(device.sensorDecoder, info, reusable)) {
                    loader.loadedSessions[info] = reusable
                    continue
                }
                if (!request.forceRefresh && previous != null) {
                    incrementalPrefix(device, info, previous)?.let { loader.sessionCounts[info] = it }
                }
                pendingReads.add(info)
            }
            if (pendingReads.isNotEmpty()) {
                (callbacks.readSessions as SyncCallbackLambda)(pendingReads, loader, DispatchFunction4(callbacks, 0))
            }
            progress(LoadingProgress(true, StringResources.getText(StringKey.LOADING_STEP3_PROCESSING), selected.size, selected.size))
            val summary = loader.buildSummary()
            (callbacks.summary as SyncActionLambda)(summary)
            // The summary's logger, which the next load checks before reusing its values.
            owner.connectionState.revision = device.serialNumber
            return summary
        } finally {
            setLoading(false)
        }
    }

    /**
     * The values already held for [info] when it is the same session (same start and period) in
     * one unchanged memory range that has only grown: one array per channel, of equal length
     * between 1 and its measure count less one. For example, 100 old values against 150 measures
     * give a 100-value prefix.
     */
    private fun incrementalPrefix(device: Device, info: SessionInfo, previous: SessionSummary): SessionIncrementalPrefix? {
        val ranges = info.measureRanges
        if (ranges.size != 1) return null
        val start = previous.sessionOrder.firstOrNull { isSameSession(it, info) } ?: return null
        val oldRanges = start.measureRanges
        if (oldRanges.size != 1 || oldRanges[0].first != ranges[0].first) return null
        val channelValues = previous.channelValues[start] ?: return null
        if (channelValues.size != maxOf(device.type.channelCount(), 1)) return null
        val oldCount = channelValues.first().size
        if (channelValues.any { it.size != oldCount } || oldCount <= 0 || oldCount >= info.measuresCount) return null
        return SessionIncrementalPrefix(channelValues, oldCount)
    }
}
