package app.device2

import app.session3.LegacySessionManager
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow

// The shared online and legacy steps ResumeMachine calls as LegacySessionManager.<group>.<step>.
val LegacySessionManager.Companion.onlineAutoStart get() = this
val LegacySessionManager.Companion.hazardClear get() = this
val LegacySessionManager.Companion.legacySave get() = this
val LegacySessionManager.Companion.legacySaveFlow get() = this
val LegacySessionManager.Companion.onlineMonitoring get() = this
val LegacySessionManager.Companion.recordingSync get() = this
val LegacySessionManager.Companion.onlineMonitoringStop get() = this

/** Starts online monitoring when the logger gives a measure; answers whether it started. */
fun LegacySessionManager.Companion.autoStartOnline(provide: () -> Any?): Boolean {
    if (provide() == null) return false
    SessionRegistry.session.onlineFacade.start()
    return true
}

/** Clears the hazard latch through the open config form: asks, then writes. */
suspend fun LegacySessionManager.Companion.clearHazardSessions(form: ConfigWriteCallbacks): Boolean {
    if (!form.confirmWrite()) return false
    form.writeConfig()
    return true
}

/** Takes the saved file into the file side; false without one. */
fun LegacySessionManager.Companion.legacyMrYesSave(target: File?): Boolean {
    if (target == null) return false
    SessionRegistry.session.fileState.saveFile(target)
    return true
}

/** A pending file that no longer exists is dropped. */
fun LegacySessionManager.Companion.normalizeLegacySaveFlow(flow: MutableStateFlow<Any?>) {
    val file = flow.value as? File
    if (file != null && !file.exists()) flow.value = null
}

/** Starts online monitoring against [row] (the threshold row, or null for none). */
fun LegacySessionManager.Companion.startOnlineMonitoring(row: Any?): Boolean {
    val session = SessionRegistry.session
    session.monitoringState.selection.value = row
    session.onlineFacade.start()
    return true
}

/** After a logger recording: publishes the online points again. */
fun LegacySessionManager.Companion.syncOnlineAfterRecording(target: app.session3.MonitoringController) = target.refresh()

/** Stops online monitoring through the step the view hands in. */
suspend fun LegacySessionManager.Companion.stopOnlineMonitoring(view: Any?): Any? = callSuspend(view)
