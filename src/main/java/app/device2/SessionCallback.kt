/*
 * Applies one argument to the DeviceManager's state or facades and returns the facade's result or
 * Unit, and the opcode fixed at construction chooses the target. The argument is cast to the type
 * the opcode expects, so a value of another type throws at the cast.
 */
package app.device2

import app.device.Device
import app.session.TimedSamples as SessionSample
import java.io.File

class SessionCallback(
    val session: DeviceManager,
    val opcode: Int,
) : (Any?) -> Any? {
  override fun invoke(value: Any?): Any? {
    when (opcode) {
      0 -> {
        session.onlineFacade.setName(value as String)
      }
      1 -> return session.onlineFacade.onDeviceConnected(value as Device)
      2 -> session.sessionHistory.setSessions(value as List<*>)
      3 -> {
        val v = value as Boolean
        // The field and the flow are set together so readers of either one see the same value.
        session.hardwareState.connected = v
        session.hardwareState.flow.value = v
      }
      4 -> session.hardwareState.detailFlow.value = value as DialogState
      5 -> session.legacySync.setTimestamp(value as Long)
      6 -> session.hardwareState.detailFlow.value = value as DialogState
      7 -> session.legacySync.setTimestamp(value as Long)
      8 -> {
        val syncMs = value as Long
        val snapshot = session.legacySync
        synchronized(snapshot.lock) {
          val consensusTs = System.currentTimeMillis() + syncMs
          // The stored time only moves forward: with now at 1000 and syncMs at 50 the candidate is
          // 1050, which replaces a stored 900 but leaves a stored 2000 unchanged.
          if (consensusTs > snapshot.timeSyncMillis) {
            snapshot.timeSyncMillis = consensusTs
          }
        }
      }
      // Unlike opcode 0, this cast admits null.
      9 -> session.onlineFacade.setName(value as String?)
      10 -> return session.onlineFacade.onDeviceConnected(value as Device)
      11 -> session.sessionHistory.setSessions(value as List<*>)
      12 -> session.hardwareState.detailFlow.value = value as DialogState
      13 -> {
        val v = value as Boolean
        session.hardwareState.connected = v
        session.hardwareState.flow.value = v
      }
      14 -> session.hardwareState.sampleFlow.value = value as SessionSample
      15 -> return session.instrumentFacade.encodeReport(value as List<*>)
      16 -> return session.instrumentFacade.sendCommand(value as DeviceCommand)
      17 -> return session.fileState.saveFile(value as File)
      else -> session.hardwareState.detailFlow.value = value as DialogState
    }
    return Unit
  }
}
