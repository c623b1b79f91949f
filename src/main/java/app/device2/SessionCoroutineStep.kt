package app.device2

import app.device.DeviceStatus

/** Takes a status read by a poll: stores it on the session and its current device. */
class SessionCoroutineStep(val owner: DeviceManager, val completion: Any?, val kind: Int) : (Any?) -> Any? {
    override fun invoke(status: Any?): Any? {
        owner.setDeviceStatus(status as DeviceStatus)
        return status
    }
}
