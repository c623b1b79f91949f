/*
 * Acts as a zero-argument callback whose branch is chosen by caseIndex. A branch either changes
 * the owner's monitoring, connection, presence or hardware state, cancels or launches one of the
 * owner's coroutine jobs, or returns a value read from that state. Each call reads the owner's
 * fields at that moment, so results follow later changes to the owner.
 */
package app.device2

import app.core.ViewStateHolder
import app.flow.FlowHolder
import app.device2.UsbLoggerConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Zero-argument lambda selected by caseIndex.
 */
class ThunkLambda(val owner: DeviceManager, val caseIndex: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (caseIndex) {
            0 -> {
                owner.monitoringState.setRecording(false)
                owner.monitoringState.selection.value = null
                Unit
            }
            // Indices 1, 20 and 21 each cancel one of the owner's jobs, if one is present, and set
            // the field back to null.
            1 -> { owner.monitorJob?.cancel(null); owner.monitorJob = null; Unit }
            2 -> { val s = owner.monitoringState; s.streaming = true; s.updateStreaming(true); Unit }
            // This branch differs from index 2 in also setting stopRequested.
            3 -> { val s = owner.monitoringState; s.streaming = false; s.updateStreaming(false); owner.monitoringState.stopRequested = true; Unit }
            4 -> { owner.onlineFacade.start(); Unit }
            5 -> {
                FlowHolder(
                    ItemsLambda(owner, 6),
                    PaymentLambda(owner, null, 24),
                    ChartSourceLambda(owner, null, 1)
                )
            }
            // Indices 6 and 13 are opposites: 6 marks loading and sets LoadingProgress(true),
            // while 13 clears both flags and resets the progress.
            6 -> {
                val state = owner.connectionState
                state.dirty = true
                state.loading.value = true
                owner.connectionState.settings.value = LoadingProgress(true)
                Unit
            }
            7 -> owner.hardwareState.inUse
            8 -> {
                val conn = owner.usbLogger
                // Returns true while the current time is before blockedUntil. The read is made
                // under conn.lock, the same lock the ActionLambda throttle uses.
                synchronized(conn.lock) { System.currentTimeMillis() < conn.blockedUntil }
            }
            9 -> owner.hardwareState.available
            10 -> owner.hardwareState.deviceName.value
            11 -> { owner.environment.start(); Unit }
            12 -> { ViewStateHolder.stop(owner.environment); Unit }
            13 -> {
                val state = owner.connectionState
                state.dirty = false
                state.loading.value = false
                owner.connectionState.settings.value = LoadingProgress()
                Unit
            }
            14 -> {
                // Nothing is launched without a current session. Otherwise any running flowJob is
                // cancelled before the new one starts on Dispatchers.Default, so this path leaves
                // at most one flow job referenced.
                if (owner.currentSession() != null) {
                    val s = owner.scope
                    val spec = ViewStateHolder(ItemsLambda(owner, 23), ItemsLambda(owner, 24), ThunkHelperLambda(owner, null, 10), ActionLambda(owner, 26), DeviceUtils.sessionCallbacks(owner))
                    owner.flowJob?.cancel(null)
                    owner.flowJob = null
                    owner.flowJob = s.launch(Dispatchers.Default) { spec.run() }
                }
                Unit
            }
            15 -> owner.currentDevice()
            16 -> owner.instrumentFacade.readStatus()
            17 -> { SessionRegistry.connectUsb(true); Unit }
            18 -> {
                val f = owner.instrumentFacade
                f.encodeReport(f.sendCommand(DeviceCommand.GET_STATUS))
            }
            19 -> { owner.onlineFacade.frameMetrics.setEnabled(false); Unit }
            20 -> { owner.refreshJob?.cancel(null); owner.refreshJob = null; Unit }
            21 -> { owner.flowJob?.cancel(null); owner.flowJob = null; Unit }
            22 -> Unit
            23 -> { owner.onlineFacade.stop(); Unit }
            24 -> {
                // Clears the queued device and the last measure, together with its update time.
                owner.connectionState.actionQueue.value = null
                val state = owner.connectionState
                state.lastMeasure.value = null
                state.lastUpdated.value = null
                Unit
            }
            25 -> {
                owner.presenceState.selected.value = 0
                owner.presenceState.setItems(emptyList())
                val state = owner.connectionState
                state.sessionInfo.value = null
                state.settings.value = LoadingProgress()
                owner.sequencer.reset()
                state.currentRequest = null
                Unit
            }
            26 -> {
                val h = owner.hardwareState
                h.deviceName.value = null
                h.available = false
                Unit
            }
            27 -> {
                owner.stateStore.setSessions(emptyList())
                Unit
            }
            // Index 28 returns the snapshot itself, and any unlisted index returns whether the
            // snapshot is non-empty.
            28 -> owner.monitoringState.snapshot.value
            else -> owner.monitoringState.snapshot.value.isNotEmpty()
        }
    }
}
