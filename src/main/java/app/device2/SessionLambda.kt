/*
 * Acts as a two-argument callback whose branch is chosen by caseIndex. Each branch casts both
 * arguments to the types it expects. The branches maintain the owner's online sample history
 * (appending one reading, or replacing the list with a trimmed copy) and refresh the last measure
 * from the device when a newer one is reported. They also start a session download through
 * owner.sessionLoader, using ActionLambda index 14 as the byte exchange. Index 4 and unlisted
 * indices share one body.
 */
package app.device2

import app.datetime.NavCheckpoint
import app.datetime.Platform
import app.device.Device
import app.device.DeviceStatus
import app.feedback.FeedbackHelper
import app.callback.SharedUtils as MeasureParser
import app.session.DeviceDataLoader
import app.session.TimedSamples
import app.session3.RecordSampleTask

/**
 * Function2 lambda for session callbacks, selected by caseIndex.
 */
class SessionLambda(val owner: DeviceManager, val caseIndex: Int) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                val values = p1 as DoubleArray
                val lastNum = p2 as Long
                val state = owner.monitoringState
                // The history cap is 500 points on a low-RAM device and 1500 otherwise. It is
                // handed to RecordSampleTask, which runs inside the trace section
                // ec.online.appendHistory.
                val max = if (NavCheckpoint.isLowRamDevice()) 500 else 1500
                val current = state.samples
                // Only append when this reading is newer than the last stored point
                if (lastNum > 0L && (current.isEmpty() || current.last().lastNum != lastNum)) {
                    FeedbackHelper.traceSection("ec.online.appendHistory", RecordSampleTask(state, max, values, lastNum))
                }
                Unit
            }
            1 -> {
                val list = p1 as List<*>
                val devData = p2 as DeviceDataLoader
                val device = owner.currentDevice()
                // Without a current device, or without its adjust value, the load is skipped and
                // nothing is reported.
                if (device != null) {
                    val adjust = device.adjust
                    if (adjust != null) {
                        owner.sessionLoader.load(list, adjust, Platform.ANDROID, ActionLambda(owner, 14), devData, ResultFactory(0))
                    }
                }
                Unit
            }
            2 -> {
                val list = p1 as List<*>
                val max = p2 as Int
                val state = owner.monitoringState
                val samples = state.samples
                // Example: 2000 points with max 1500 keep the newest 1500, re-indexed 0 to 1499.
                // Each values array is copied, so later changes to the source arrays do not reach
                // the stored samples.
                val kept = if (list.size > max) list.takeLast(max) else list
                samples.clear()
                // Re-index the kept points and copy their values
                samples.addAll(kept.mapIndexed { index, item ->
                    val point = item as OnlineHistoryPoint
                    OnlineHistoryPoint(index, point.values.copyOf(), point.lastNum, point.time)
                })
                state.refreshSamples()
                Unit
            }
            3 -> {
                val device = p1 as Device
                val lastNum = p2 as Long?
                if (lastNum != null) {
                    val existing = owner.connectionState.lastMeasure.value as TimedSamples?
                    if (existing == null || existing.timestamp < lastNum) {
                        val result = runCatching {
                            val facade = owner.instrumentFacade
                            MeasureParser.parseMeasureLast(device, facade.encodeReport(facade.sendCommand(DeviceCommand.GET_MEASURE_LAST)))
                        }
                        // Unlike ActionLambda index 18, failures here are dropped without logging,
                        // and a null result leaves the stored measure unchanged.
                        val recovered = result.getOrNull() as TimedSamples?
                        if (recovered != null) {
                            owner.connectionState.lastMeasure.value = recovered
                        }
                    }
                }
                Unit
            }
            4 -> {
                DeviceUtils.applyDeviceStatus(owner, p1 as Device, p2 as DeviceStatus)
                Unit
            }
            5 -> {
                val path = p1 as String
                val label = p2 as String
                owner.fileState.putLabel(path, label)
                Unit
            }
            6 -> {
                val list = p1 as List<*>
                val devData = p2 as DeviceDataLoader
                // The argument is stored as pending first, so the null check below tests this same
                // value.
                owner.connectionState.pending = devData
                val facade = owner.instrumentFacade
                val dat = ResultFactory(0)
                val hooks = owner
                val pending = owner.connectionState.pending
                if (pending != null) {
                    val dev = hooks.currentDevice()
                    if (dev != null) {
                        val adj = dev.adjust
                        if (adj != null) {
                            // Mark the link as busy before the session download starts
                            val link = hooks.usbLogger
                            synchronized(link.lock) {
                                link.loadingSessions = true
                            }
                            // loadingSessions is set under link.lock before the load starts and is
                            // not cleared in this branch.
                            hooks.sessionLoader.load(list, adj, Platform.ANDROID, ActionLambda(hooks, 14), pending, dat)
                        }
                    }
                }
                Unit
            }
            else -> {
                // Unlisted indices behave like index 4.
                DeviceUtils.applyDeviceStatus(owner, p1 as Device, p2 as DeviceStatus)
                Unit
            }
        }
    }
}
