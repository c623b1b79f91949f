package app.session3

import app.device.Device
import app.device.DeviceStatus
import app.session.DeviceDataLoader
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The logger-side state of the device session: link and busy flags, the legacy recording status
 * and the newest reading and sample. Values whose classes the tree does not hold yet (the detail
 * dialog state, the session sample) are kept untyped.
 */
class HardwareState {
    var enabled = false
    var inUse = false
    var available = false
    var bootstrapping = false
    var connected = false
    var info: Any? = null
    var pendingSample: Any? = null
    var lastReading: Any? = null

    /** Mirrors [connected] for observers. */
    val flow = MutableStateFlow(false)
    val status = MutableStateFlow(DeviceStatus.UNKNOWN)
    /** The legacy (non-off) decision: device status plus device name. */
    val deviceName = MutableStateFlow<Any?>(null)
    val detailFlow = MutableStateFlow<Any?>(null)
    val sampleFlow = MutableStateFlow<Any?>(null)
    val lastReadingFlow = MutableStateFlow<Any?>(null)
    /** The loader whose summary the next build takes (cleared after one build). */
    var summaryBuilder: DeviceDataLoader? = null
    /** The device the screens show, and the loading flag beside it. */
    val sessionForUi = MutableStateFlow<Device?>(null)
    val loading = MutableStateFlow<Any?>(null)
}
