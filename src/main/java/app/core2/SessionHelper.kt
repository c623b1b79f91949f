package app.core2

import androidx.compose.runtime.MutableState
import app.device.Device
import app.device2.DeviceManager

/** The session helpers the first commit's Java names (StateCollector, OnlineDemoEffect). */
object SessionHelper {
    /** Sets a flag state (as ConfigScreens' private setFlag). */
    @JvmStatic
    fun setFlag(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    /**
     * Starts the online session on a logger that appeared (OnlineDemoEffect's hand-off out of the
     * demo): the given [device], else the first of [devices], is handed to the online monitoring,
     * which starts recording. [demo] and [retry] are the effect's flags as its caller gives them.
     */
    @JvmStatic
    fun startSession(demo: Boolean, manager: DeviceManager, retry: Boolean, devices: List<*>, device: Device?) {
        val logger = device ?: devices.firstOrNull() as Device? ?: return
        manager.onlineFacade.onDeviceConnected(logger)
        manager.onlineFacade.start()
    }
}
