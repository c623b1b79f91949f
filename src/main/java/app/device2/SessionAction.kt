/*
 * Runs one of many fixed actions against a DeviceManager each time it is invoked with no argument,
 * and the opcode given at construction chooses the action. Query opcodes return a value read from
 * the session, its hardware state or its monitoring state. The rest change that state, clear
 * buffers or call the facades, and return Unit. Several opcodes have identical bodies (3 and 19, 4
 * and 20, 5 and 21, 6 and 22, 0 and 25), so callers get the same effect from either one of each
 * pair.
 */
package app.device2

import app.datetime.Platform
import app.history.SessionHistory

class SessionAction(
    val session: DeviceManager,
    val opcode: Int,
) : () -> Any? {
  override fun invoke(): Any? {
    when (opcode) {
      0 -> return session.currentSession()
      1 -> {
        session.monitoringState.setPaused(false)
        session.monitoringState.errorFlow.value = null
      }
      2 -> {
        session.actionQueue?.cancel(null)
        session.actionQueue = null
      }
      3 -> {
        val state = session.monitoringState
        state.active = false
        state.setEnabled(false)
      }
      4 -> session.monitoringState.stopRequested = true
      5 -> session.monitoringController.reset()
      6 -> {
        session.sessionHistory.setHeader(emptyList())
        session.sampleBuffer.clear()
        session.hardwareState.pendingSample = null
      }
      7 -> return session.hardwareState.lastReading
      8 -> {
        val hardware = session.hardwareState
        // The builder is read once and then dropped, so a second call with opcode 8 returns null
        // until something stores a new builder.
        val summary = hardware.summaryBuilder?.buildSummary()
        hardware.summaryBuilder = null
        return summary
      }
      9 -> {
        session.close()
        session.sessionHistory.clear()
      }
      10 -> {
        // GET_DEVICE_TYPE request packet
        val platform = Platform.WINDOWS
        val code: Byte = 4
        // The platform is fixed to WINDOWS, so the first branch is taken and the packet is the two
        // bytes 4 and 64.
        val packet = when (platform) {
          Platform.WINDOWS -> listOf(code, 64.toByte())
          else -> listOf(code)
        }
        return session.instrumentFacade.encodeReport(packet)
      }
      11 -> {
        val sync = session.legacySync
        // The count is reset under the same lock that SessionCallback's opcode 8 holds when it
        // moves timeSyncMillis.
        synchronized(sync.lock) {
          sync.retryCount = 0
        }
      }
      12 -> {
        val device = session.currentSession()
        val history = session.sessionHistory
        val hardware = session.hardwareState
        // Without a current session nothing is cleared and no time sync is requested.
        if (device != null) {
          hardware.lastReading = null
          hardware.lastReadingFlow.value = null
          hardware.summaryBuilder = null
          session.sampleBuffer.clear()
          hardware.pendingSample = null
          hardware.sampleFlow.value = null
          history.setHeader(emptyList())
          history.setSelectedIndex(0)
          session.onlineFacade.requestTimeSync(interactive = false)
        }
      }
      13 -> {
        val fileState = session.fileState
        val dependencies = session
        val hasSession = dependencies.currentSession() != null
        val summary = dependencies.connectionState.watcher
        val catalog = session.sessionHistory.sessions.value
        // The result starts as true, so the check passes when there is no current session or when
        // both lists are empty.
        var result = true
        if (hasSession) {
          if (summary != null) {
            val items = summary.sessionOrder
            // The summary matches when it is complete and holds the same entries as the catalog.
            if (catalog.isNotEmpty() || items.isNotEmpty()) {
              result = if (summary.hasData && catalog.isNotEmpty() && items.size == catalog.size) {
                // Sets ignore order and repeats: items [b, a] against catalog [a, b] gives true,
                // and [a, b, b] against [a, b, a] also passes, because both sizes are 3 and both
                // sets are {a, b}.
                items.toSet() == catalog.toSet()
              } else {
                false
              }
            }
          } else {
            result = false
          }
        }
        return result
      }
      14 -> {
        val hardware = session.hardwareState
        hardware.connected = false
        hardware.flow.value = false
        session.hardwareState.detailFlow.value = DialogState()
      }
      15 -> return session.monitoringController.snapshot()
      16 -> return session.monitoringState.active
      17 -> return session.monitoringState.stopRequested
      18 -> return session.monitoringState.snapshot.value.isNotEmpty()
      19 -> {
        val state = session.monitoringState
        state.active = false
        state.setEnabled(false)
      }
      20 -> session.monitoringState.stopRequested = true
      21 -> session.monitoringController.reset()
      22 -> {
        session.sessionHistory.setHeader(emptyList())
        session.sampleBuffer.clear()
        session.hardwareState.pendingSample = null
      }
      23 -> return session.sessionStatus()
      24 -> {
        val hardware = session.hardwareState
        // Reports connected when either the plain field or the flow is true.
        return hardware.connected || hardware.flow.value
      }
      25 -> return session.currentSession()
      26 -> return session.sessionRepository.selectedSession.value
      27 -> session.onlineFacade.reset()
      28 -> {
        val device = session.instrumentFacade
        val data = listOf(DeviceCommand.RESET_DATA.code, 64.toByte(), 0.toByte(), 1.toByte())
        // Unlike opcode 10, this opcode does not return the encoded report, so the call yields
        // Unit.
        device.encodeReport(data)
      }
      else -> {
        // Any opcode outside 0..28 lands here and does the same clearing as opcode 12, but with no
        // session check and no time sync.
        val hardware = session.hardwareState
        hardware.lastReading = null
        hardware.lastReadingFlow.value = null
        val history = session.sessionHistory
        history.setSelectedIndex(0)
        history.setHeader(emptyList())
        val current = session.hardwareState
        current.summaryBuilder = null
        session.sampleBuffer.clear()
        current.pendingSample = null
        current.sampleFlow.value = null
      }
    }
    return Unit
  }
}
