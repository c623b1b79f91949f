/*
 * Finds attached devices with a fixed vendor id and a listed product id, requests USB permission
 * for at most one device per scan, and reconnects through SessionRegistry once a matching device
 * is permitted. Both entry points first refresh UsbConnectionMonitor and stop if a session is
 * already connected.
 */
package app.dispatch

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import com.garvimex.androidApp.AppActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import usb.connection.BannerState
import usb.connection.UsbConnectionMonitor
import app.device2.SessionRegistry
import alert2.AlertSettings

internal object UsbPermissionManager {
    private val supportedProductIds = setOf(0x0204, 0x003F)
    private val scope =
        CoroutineScope(
            SupervisorJob() + Dispatchers.IO
        )
    @Volatile
    private var lastReconnectTime: Long = 0L

    fun scanAndRequestPermissions(
        context: Context,
        force: Boolean = false,
    ) {
        UsbConnectionMonitor.updateConnectionState(context)
        if (SessionRegistry.session.isConnected()) {
            UsbConnectionMonitor.markConnected()
            return
        }

        val manager = context.getSystemService(Context.USB_SERVICE) as? UsbManager ?: return

        // A forced scan first drops stored denials for every unpermitted attached device, of any
        // vendor, so each can be asked again.
        if (force) {
            manager.deviceList.values.forEach { device ->
                if (!manager.hasPermission(device)) {
                    UsbDeviceKeys.clearDenial(device)
                }
            }
        }

        val devices = findSupportedDevices(manager)
        if (devices.isEmpty()) {
            return
        }

        var hasPermittedDevice = false
        var requestedAny = false
        // Permitted devices are only counted. A device is skipped while a request for it is
        // pending, while it is denied (unless forced), or before the next-request time.
        devices.forEach { device ->
            if (manager.hasPermission(device)) {
                hasPermittedDevice = true
                return@forEach
            }
            if (requestedAny) return@forEach
            if (manager.hasPermission(device)) return@forEach
            // A request for this device is already pending
            if (UsbDeviceKeys.deviceKeysOf(device).any { it in UsbDeviceKeys.pendingDeviceKeys }) return@forEach
            if (!force) {
                val deniedKeys = AlertSettings.getDeniedDeviceKeys()
                if (UsbDeviceKeys.deviceKeysOf(device).any { it in deniedKeys }) return@forEach
            }
            if (System.currentTimeMillis() < UsbDeviceKeys.lastPermissionRequestTime) return@forEach
            UsbDeviceKeys.pendingDeviceKeys.addAll(UsbDeviceKeys.deviceKeysOf(device))
            // Stores a future time. A request at t=1000 sets 1750, so a scan at t=1500 sends
            // nothing, while one at t=1800 may.
            UsbDeviceKeys.lastPermissionRequestTime = System.currentTimeMillis() + 750
            val intent =
                Intent("com.garvimex.androidApp.USB_PERMISSION").apply {
                    setPackage(context.packageName)
                    putExtra(UsbManager.EXTRA_DEVICE, device)
                }
            val flags =
                PendingIntent.FLAG_UPDATE_CURRENT or
                    // From Android S a mutability flag is required. A mutable intent lets the
                    // system add the grant result extra.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        PendingIntent.FLAG_MUTABLE
                    } else {
                        0
                    }
            // The request code comes from the most specific key, so separate devices get separate
            // PendingIntents.
            val pendingIntent =
                PendingIntent.getBroadcast(
                    context,
                    UsbDeviceKeys.deviceKeysOf(device).first().hashCode(),
                    intent,
                    flags,
                )
            manager.requestPermission(device, pendingIntent)
            requestedAny = true
        }

        // Runs once after the loop, even if the same scan also requested permission for another
        // device.
        if (hasPermittedDevice) {
            reconnect(force = false)
        }
    }

    fun connectToDevice(activity: AppActivity) {
        UsbConnectionMonitor.updateConnectionState(activity)
        if (SessionRegistry.session.isConnected()) {
            UsbConnectionMonitor.markConnected()
            return
        }
        val manager = activity.getSystemService(Context.USB_SERVICE) as? UsbManager ?: return
        val devices = findSupportedDevices(manager)
        if (devices.isEmpty()) {
            return
        }
        // This path never requests permission; it only reconnects when some matching device is
        // already permitted.
        if (devices.any { device -> manager.hasPermission(device) }) {
            reconnect(force = false)
        }
    }

    fun reconnect(force: Boolean = false) {
        val now = System.currentTimeMillis()
        val shouldConnect =
            synchronized(this) {
                // Non-forced calls within 500 ms of the last accepted one are dropped. After one
                // is accepted at t=2000, a call at 2400 returns and a call at 2500 proceeds.
                // Forced calls always proceed.
                if (!force && now - lastReconnectTime < 500) {
                    false
                } else {
                    lastReconnectTime = now
                    true
                }
            }
        if (!shouldConnect) return
        UsbConnectionMonitor.bannerState.value = BannerState.Reconnecting
        scope.launch { SessionRegistry.connectUsb(force) }
    }

    private fun findSupportedDevices(
        manager: UsbManager,
    ): ArrayList<UsbDevice> =
        manager.deviceList.values.filterTo(ArrayList()) { device ->
            device.vendorId == 0x04D8 && device.productId in supportedProductIds
        }
}
