/*
 * Performs one parameterless action on a DeviceManager, selected by the opcode fixed at
 * construction. The actions clear readings and samples, drive the online and instrument facades,
 * report analytics events, or launch coroutines on the session's scope. Launched work runs after
 * invoke returns, so invoke gives back Unit without waiting for it. Opcodes 4, 8 and 10 all return
 * the current session, and opcodes 21 and 22 both pause.
 */
package app.device2

import demo.tour.DemoTourSetup
import app.legacy.LegacyStartTask
import app.session3.TimeRange
import app.trace.AppUtils
import app.transport.TransportStartTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SessionTask(
    val session: DeviceManager,
    val opcode: Int,
) : () -> Any? {
  override fun invoke(): Any? {
    when (opcode) {
      0 -> {
        val hardware = session.hardwareState
        hardware.lastReading = null
        hardware.lastReadingFlow.value = null
        val current = session.hardwareState
        current.summaryBuilder = null
        session.sampleBuffer.clear()
        current.pendingSample = null
        current.sampleFlow.value = null
      }
      1 -> return session.onlineFacade.reconnect()
      2 -> session.onlineFacade.requestTimeSync(interactive = false)
      3 -> {
        val hardware = session.hardwareState
        hardware.connected = false
        hardware.flow.value = false
        session.hardwareState.detailFlow.value = DialogState()
      }
      4 -> {
        return session.currentSession()
      }
      5 -> session.onlineFacade.reset()
      6 -> {
        val device = session.instrumentFacade
        val data = listOf(DeviceCommand.RESET_DATA.code, 64.toByte(), 0.toByte(), 1.toByte())
        device.encodeReport(data)
      }
      7 -> {
        session.sessionHistory.setSelectedIndex(0)
        session.sessionHistory.setHeader(emptyList())
        session.onlineFacade.close()
      }
      8 -> {
        return session.currentSession()
      }
      9 -> {
        val facade = session.instrumentFacade
        // The result of sending GET_MEASURE_LAST is passed to encodeReport, and that encoded
        // report is returned.
        return facade.encodeReport(facade.sendCommand(DeviceCommand.GET_MEASURE_LAST))
      }
      10 -> return session.currentSession()
      11 -> {
        session.scope.launch {
          // Variant 1 ignores its argument, so the scope passed here is unused, and failures are
          // logged inside rather than thrown.
          AutoStartCoroutine(session, 1).run(this)
        }
      }
      12 -> {
        return session.sessionRepository.sessions
      }
      13 -> {
        val stateHolder = session.stateHolder
        val hardware = session.hardwareState
        // When the holder is enabled and items are present, only the UI flows are cleared.
        // Otherwise every step from buildResetActions runs, in the listed order.
        if (stateHolder.isEnabled() && session.stateHolder.getItems() != null) {
          hardware.sessionForUi.value = null
          hardware.sampleFlow.value = null
          hardware.loading.value = null
        } else {
          val actions = buildResetActions(session)
          actions.first()
          actions.second()
          actions.third()
          actions.fourth()
          actions.fifth()
          actions.sixth()
          actions.seventh()
          actions.eighth()
          actions.ninth()
        }
      }
      14 -> {
        return session.currentSession() != null || session.stateHolder.getItems() != null
      }
      15 -> {
        return session.currentSession() != null
      }
      16 -> {
        session.sessionRepository.selectedSession.value = null
      }
      17 -> {
        val facade = session
        val scope = facade.scope
        val demo = DemoComponent(session)
        // There are three ways to start. A running demo and a missing session each launch
        // LegacyStartTask with a different last argument on the scope's own dispatcher, and any
        // other case runs TransportStartTask on Dispatchers.Default.
        if (demo.isRunning()) {
          scope.launch(block = LegacyStartTask(2, null, 2))
        } else if (demo.currentSession() == null) {
          scope.launch(block = LegacyStartTask(2, null, 3))
        } else {
          scope.launch(Dispatchers.Default, block = TransportStartTask(demo, null, 6))
        }
      }
      // Returns null when there is no current session or its record is null.
      18 -> return session.currentSession()?.record?.sessionEnd
      19 -> session.monitoringState.selection.value = null
      20 -> {
        val fileState = session.fileState
        fileState.selection.expanded.value = false
        session.incrementCounterAndLog()
      }
      21 -> session.onlineFacade.setPaused(true)
      22 -> session.onlineFacade.setPaused(true)
      // This is the same non-interactive sync as opcode 2, but with TimeRange.Smart passed as the
      // mode.
      23 -> session.onlineFacade.requestTimeSync(interactive = false, mode = TimeRange.Smart)
      24 -> {
        AppUtils.reportAnalyticsEvent("online_demo_exit", emptyMap())
        DemoTourSetup.stopDemo(session)
      }
      25 -> {
        AppUtils.reportAnalyticsEvent("online_monitoring_stop", mapOf("result" to "finalize_banner"))
        session.monitoringController.stop(true)
      }
      26 -> {
        AppUtils.reportAnalyticsEvent("online_history_clear", emptyMap())
        session.monitoringController.anchorEmpty()
      }
      else -> {
        // Any opcode outside 0..26 logs this event and asks for an interactive sync, unlike the
        // non-interactive requests above.
        AppUtils.reportAnalyticsEvent("device_sessions_sync", emptyMap())
        session.onlineFacade.requestTimeSync(interactive = true)
      }
    }
    return Unit
  }
}
