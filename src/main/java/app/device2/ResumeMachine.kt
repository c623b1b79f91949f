/*
 * Runs one of a fixed set of suspend actions against a DeviceManager host, chosen by the integer
 * stateId given at construction. Most branches delegate to the host's device session, online
 * inputs or LegacySessionManager helpers, and some return their result directly. Branches that do
 * not return fall through to the final Unit. Only branches 4 and 22 move their work onto the IO
 * dispatcher; every other branch runs in the caller's context.
 */
package app.device2

import app.chart2.StringResources
import app.chart2.StringKey
import app.session3.LegacySessionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ResumeMachine(
    private val stateId: Int,
    private val host: DeviceManager
) : suspend () -> Any? {
    /** The port form: (session, completion, id), as the environment graph builds it. */
    constructor(host: DeviceManager, completion: Any?, stateId: Int) : this(stateId, host)

    /**
     * Same as the port form but without the completion argument; both secondary constructors only
     * reorder arguments into the primary one.
     */
    constructor(host: DeviceManager, stateId: Int) : this(stateId, host)

    // stateId selects which of the host's suspend actions this instance runs
    override suspend operator fun invoke(): Any? {
        // Ids 0, 5, 9, 10 and 12 do the same status refresh, ids 16, 24 and 25 share one call, and
        // 3 and 20 share another. Any id outside 0 to 26, including a negative one, runs the else
        // branch.
        when (stateId) {
            0 -> {
                host.deviceSession.refreshStatus()
            }
            1 -> {
                // The three applyConfig flags differ by branch: 1 is (true, online), 2 is (false,
                // online), 6 is (true, no online), and 13 and 26 are (false, no online).
                host.deviceSession.applyConfig(fromRecordingStart = true, trace = null, includeOnline = true)
            }
            2 -> {
                host.deviceSession.applyConfig(fromRecordingStart = false, trace = null, includeOnline = true)
            }
            3 -> {
                val inputs = host.onlineInputs
                LegacySessionManager.onlineAutoStart.autoStartOnline(inputs.bindings().provideTemperatureHumidity)
            }
            4 -> {
                val session = host.deviceSession
                // The value of startSessionAndRecording, computed on the IO dispatcher, becomes
                // this invocation's result instead of Unit.
                return withContext(Dispatchers.IO) {
                    session.startSessionAndRecording()
                }
            }
            5 -> {
                host.deviceSession.refreshStatus()
            }
            6 -> {
                host.deviceSession.applyConfig(fromRecordingStart = true, trace = null, includeOnline = false)
            }
            7 -> {
                val env = host.configRequest.secondary()
                val callbacks = env.second
                val canWrite = callbacks.isPlatformWritable()
                // The platform check comes before the confirmation, so a non-writable platform
                // reports an error and returns false without ever prompting.
                if (!canWrite) {
                    callbacks.reportError(StringResources.getText(StringKey.OPS_CONFIG_WRITE_FORBIDDEN_PLATFORM))
                    return false
                }
                // A declined confirmation returns false without reporting an error and without
                // writing.
                if (!callbacks.confirmWrite()) {
                    return false
                }
                callbacks.writeConfig()
                return true
            }
            8 -> {
                val env = host.configRequest.secondary()
                return LegacySessionManager.hazardClear.clearHazardSessions(env.second)
            }
            9 -> {
                host.deviceSession.refreshStatus()
            }
            10 -> {
                host.deviceSession.refreshStatus()
            }
            11 -> {
                val legacy = host.legacyInputs
                val env = legacy.provideWindcfg()
                return LegacySessionManager.legacySave.legacyMrYesSave(env.saveTarget)
            }
            12 -> {
                host.deviceSession.refreshStatus()
            }
            13 -> {
                val legacy = host.legacyInputs
                val env = legacy.provideWindcfg()
                // The save flow is normalized before config is applied with both recording-start
                // and online turned off.
                LegacySessionManager.legacySaveFlow.normalizeLegacySaveFlow(env.saveFlow)
                host.deviceSession.applyConfig(fromRecordingStart = false, trace = null, includeOnline = false)
            }
            14 -> {
                val inputs = host.onlineInputs
                val thresholdId = inputs.state.onlineThresholdId.value
                val row = inputs.bindings().requestViolationRowOrNull(thresholdId)
                return LegacySessionManager.onlineMonitoring.startOnlineMonitoring(row)
            }
            15 -> {
                val inputs = host.onlineInputs
                val router = inputs.bindings().temperatureAlarmRouter
                val temperatureRouter = router.primary.measurement.peekMeasurementSlot()
                // With no measurement slot, the branch returns false and the online-status helper
                // is never called; branch 17 follows the same rule.
                if (temperatureRouter == null) return false
                return LegacySessionManager.onlineStatus.ensureOnlineStatusOn(
                    temperatureRouter,
                    router.secondary,
                    router.tertiary,
                    router.quaternary,
                    router.quinary
                )
            }
            16 -> {
                return host.onlineInputs.beginOnlineAlarmObservation()
            }
            17 -> {
                val inputs = host.onlineInputs
                val router = inputs.bindings().temperatureAlarmRouter
                val temperatureRouter = router.primary.measurement.peekMeasurementSlot()
                if (temperatureRouter == null) return false
                return LegacySessionManager.onlineStatus.ensureOnlineStatusWait(
                    temperatureRouter,
                    router.secondary,
                    router.tertiary,
                    router.quaternary,
                    router.quinary
                )
            }
            18 -> {
                val handlers = DeviceUtils.createStatusHandlers(host)
                val isRecording = handlers.isRecording()
                // While recording, the steps go stop, flush, clear the flag, reset the recording
                // UI, refresh, then sync online state. Otherwise only the UI is refreshed.
                if (isRecording) {
                    handlers.stopRecording()
                    handlers.flushRecording()
                    handlers.setRecording(false)
                    handlers.resetRecordingUi()
                    handlers.refreshUi()
                    LegacySessionManager.recordingSync.syncOnlineAfterRecording(handlers.syncTarget)
                } else {
                    handlers.refreshUi()
                }
            }
            19 -> {
                val handlers = DeviceUtils.createStatusHandlers(host)
                handlers.refreshUi()
                handlers.restartMonitoring()
            }
            20 -> {
                val inputs = host.onlineInputs
                LegacySessionManager.onlineAutoStart.autoStartOnline(inputs.bindings().provideTemperatureHumidity)
            }
            21 -> {
                // Without a UI session the branch returns Unit at once and never queries the
                // device.
                val session = host.sessionForUi() ?: return Unit
                val previous = session.status
                val next = try {
                    val deviceSession = host.deviceSession
                    val command = deviceSession.sendCommand(DeviceCommand.GET_STATUS)
                    val raw = deviceSession.encodeReport(command)
                    DeviceUtils.parseDeviceStatus(raw)
                } catch (throwable: Throwable) {
                    null
                }
                val nextStatus = next
                if (nextStatus != null) {
                    // The status is stored and the change handler runs only when the parsed status
                    // differs from the previous one. For example, if the previous status equals
                    // the parsed one, nothing is written or handled.
                    if (nextStatus != previous) {
                        DeviceUtils.setDeviceStatus(host, nextStatus)
                        val handlers = DeviceUtils.createStatusHandlers(host)
                        DeviceUtils.handleStatusChange(handlers, previous, nextStatus)
                    }
                }
            }
            22 -> {
                val inputs = host.onlineInputs
                val flow = inputs.bindings().onlineAlarmFlow
                return withContext(Dispatchers.IO) {
                    flow.load()
                }
            }
            23 -> {
                // With no pending task this branch does nothing and returns Unit.
                host.pendingTask?.start()
            }
            24 -> {
                return host.onlineInputs.beginOnlineAlarmObservation()
            }
            25 -> {
                return host.onlineInputs.beginOnlineAlarmObservation()
            }
            26 -> {
                host.deviceSession.applyConfig(fromRecordingStart = false, trace = null, includeOnline = false)
            }
            else -> {
                // The fallback runs its collaborator calls in a fixed order: keep-alive, clear and
                // expiry check, require config, import binding, expiry hook. It then stops
                // monitoring using the alarm view read last.
                val binder = host.onlineInputs
                val bundle = binder.bindings().onlineAlarmCollaborators
                bundle.startReadingOnlineAlarmKeepAlive(true)
                bundle.clearRemotelyFetchedConfigAndCheckExpiry()
                bundle.requireRemoteConfig()
                bundle.importRemoteTemperatureBinding()
                bundle.whenActiveTemperatureImportExpired()
                LegacySessionManager.onlineMonitoringStop.stopOnlineMonitoring(bundle.readOnlineAlarmView())
            }
        }
        // Reached by every branch without its own return, so those callers always receive Unit.
        return Unit
    }
}
