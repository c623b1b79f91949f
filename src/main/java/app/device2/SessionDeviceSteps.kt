package app.device2

import app.device.Device
import app.device.DeviceStatus
import app.feedback.FeedbackHelper
import app.logging.Logger2

// Device-session steps the device2 lambdas call as DeviceUtils.x / FeedbackHelper.x.

/** Stores a status read from the logger on the session (and its current device). */
fun DeviceUtils.applyStatus(manager: DeviceManager, status: DeviceStatus) = manager.setDeviceStatus(status)

/** Stores [status] on [device]; when it is the session's device, on the session too. */
fun DeviceUtils.applyDeviceStatus(manager: DeviceManager, device: Device, status: DeviceStatus) {
    device.status = status
    if (manager.currentSession() === device) manager.setDeviceStatus(status)
}

/** What the status poll does with a failed read: log it and show it on the online screen. */
fun DeviceUtils.sessionCallbacks(manager: DeviceManager): (Throwable) -> Unit = { error ->
    Logger2.warn("Device", "status poll: $error", error)
    manager.monitoringState.errorFlow.value = error
}

fun DeviceUtils.createStatusHandlers(manager: DeviceManager): StatusHandlers = StatusHandlers(manager)

fun DeviceUtils.setDeviceStatus(manager: DeviceManager, status: DeviceStatus) = manager.setDeviceStatus(status)

/**
 * The logger's recording status went from [previous] to [next]: a recording that ended stops
 * online monitoring (its points are flushed first); every change refreshes the screens.
 */
fun DeviceUtils.handleStatusChange(handlers: StatusHandlers, previous: DeviceStatus?, next: DeviceStatus) {
    if (previous == DeviceStatus.ON && next != DeviceStatus.ON && handlers.isRecording()) {
        handlers.flushRecording()
        handlers.stopRecording()
        handlers.resetRecordingUi()
    }
    handlers.refreshUi()
}

/** Runs [block] inside a system trace section named [name]. */
fun <T> FeedbackHelper.traceSection(name: String, block: () -> T): T {
    android.os.Trace.beginSection(name)
    try {
        return block()
    } finally {
        android.os.Trace.endSection()
    }
}
