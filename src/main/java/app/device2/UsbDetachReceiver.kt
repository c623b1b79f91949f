package app.device2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import app.compat.IntentExtras

/**
 * Android's USB_DEVICE_DETACHED broadcast. When the detached device is the logger the app holds
 * the link to (the one EnvironmentInvoker 29 opened), the session disconnects it
 * (SessionRegistry.disconnectUsb); other devices are ignored.
 */
class UsbDetachReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action != UsbManager.ACTION_USB_DEVICE_DETACHED) return
        val device: UsbDevice = (if (Build.VERSION.SDK_INT >= 33) IntentExtras.deviceFrom(intent)
            else @Suppress("DEPRECATION") intent.getParcelableExtra(UsbManager.EXTRA_DEVICE)) ?: return
        val linked = SessionRegistry.session.usbLogger.let { synchronized(it.lock) { it.usbDevice } }
        if (linked != null && linked.deviceName == device.deviceName) SessionRegistry.disconnectUsb()
    }
}
