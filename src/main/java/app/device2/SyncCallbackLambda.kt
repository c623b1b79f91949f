/*
 * Routes a three-argument callback by caseIndex, casting each argument to the type its case
 * expects. Case 0 publishes a device, an optional summary and a selection string, keeping the
 * watcher, error state, violations and session count in step. The other cases forward their
 * arguments to the instrument facade or the session loader.
 */
package app.device2

import app.device.Device
import app.datetime.Platform as OsType
import app.session.SessionInfo as Sample
import app.session.DeviceDataLoader
import app.session.SessionSummary
import kotlin.jvm.functions.Function4
class SyncCallbackLambda(
    val outer: DeviceManager,
    val caseIndex: Int) : (Any?, Any?, Any?) -> Any?{
    override operator fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? = when (caseIndex) { 0 -> { val p = p0 as Device
                val p2c = p1 as SessionSummary?
                val p3c = p2 as String
                val preferEnv = outer.preferState
                val stateEnv = outer.stateStore
                preferEnv.items.value = p
                // Enabled is only switched on here, never off, so a null device leaves the earlier
                // flag unchanged.
                if (preferEnv.items.value != null) {
                    preferEnv.enabled.value = true
                }
                preferEnv.selected.value = p3c
                val state = outer.connectionState
                // Revision is cleared on every call, whether or not a summary is given.
                state.revision = null
                // With a summary, its session order becomes the violations list and its size
                // becomes the session count. Without one, both are reset to empty and zero.
                if (p2c != null) {
                    val sessions = p2c.sessionOrder
                    state.watcher = p2c
                    state.errorState.value = p2c
                    stateEnv.setViolations(sessions)
                    stateEnv.setSessionCount(sessions.size)
                } else {
                    state.watcher = null
                    state.errorState.value = null
                    stateEnv.setViolations(emptyList())
                    stateEnv.setSessionCount(0)
                } }
            1 -> { val p = p0 as DeviceCommand
                val p2c = p1 as Int
                val p3c = p2 as Int
                outer.instrumentFacade.readCommandData(p, p2c, p3c) }
            2 -> { val p = p0 as List<Sample>
                val p2c = p1 as DeviceDataLoader
                val p3c = p2 as Function4<Any?, Any?, Any?, Any?, Any?>
                // Sessions load only when the current session has a sensor decoder; otherwise
                // nothing happens. The case always returns Unit.
                outer.currentSession()?.sensorDecoder?.let { platform ->
                    outer.sessionLoader.loadSessions(p, platform, OsType.ANDROID, SendFrameLambda(outer, 25), p2c, p3c)
                }
                Unit }
            else -> { val p = p0 as DeviceCommand
                val p2c = p1 as Int
                val p3c = p2 as Int
                outer.instrumentFacade.readCommandData(p, p2c, p3c) } }
}
