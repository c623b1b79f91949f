package alert

import app.device.Device
import app.device2.OnlineHistoryPoint
import app.session.TimedSamples

/**
 * Hands the online history's new points to [AlertDispatcher], oldest first: the points stamped
 * after the last one handed for the same device (all of them for a device not seen before: a new
 * connection or demo start). Points wait until the alarm check holds this logger's thresholds (the
 * online screen's ThresholdLoader), so none are passed over before its limits are known.
 */
internal object OnlineAlertFeed {
    private var device: Device? = null
    private var lastTime = Long.MIN_VALUE

    fun dispatchNew(device: Device, points: List<OnlineHistoryPoint>) {
        if (alert2.ViolationChecker.revision != device.serialNumber) return
        if (this.device !== device) {
            this.device = device
            lastTime = Long.MIN_VALUE
        }
        for (point in points) {
            if (point.time <= lastTime) continue
            lastTime = point.time
            AlertDispatcher.dispatch(device, TimedSamples(point.time, point.values))
        }
    }
}
