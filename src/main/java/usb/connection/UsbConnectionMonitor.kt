package usb.connection

import android.content.Context
import android.hardware.usb.UsbManager
import app.device2.SessionRegistry
import kotlinx.coroutines.flow.MutableStateFlow

/** The USB banner's state: whether a logger is attached, permitted and connected. */
object UsbConnectionMonitor {
    val bannerState = MutableStateFlow(BannerState.NoDevice)

    /** Name of the attached logger, or the reason the last connection attempt failed. */
    @Volatile
    var pendingDeviceName: String? = null

    fun markConnected() {
        bannerState.value = BannerState.Connected
    }

    /** Reads the attached loggers (vendor 0x04D8) and the session's link into the banner state. */
    fun updateConnectionState(context: Context) {
        if (SessionRegistry.session.isConnected()) {
            markConnected()
            return
        }
        val manager = context.getSystemService(Context.USB_SERVICE) as? UsbManager
        val device = manager?.deviceList?.values?.firstOrNull { it.vendorId == 0x04D8 }
        pendingDeviceName = device?.productName ?: device?.deviceName
        bannerState.value = when {
            device == null -> BannerState.NoDevice
            !manager.hasPermission(device) -> BannerState.PermissionRequired
            // Permitted but not connected: a reconnect in progress keeps its state.
            bannerState.value == BannerState.Reconnecting -> BannerState.Reconnecting
            else -> BannerState.TransportError
        }
    }
}
