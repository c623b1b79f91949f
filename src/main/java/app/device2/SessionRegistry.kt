package app.device2

import app.logging.Logger2
import usb.connection.UsbConnectionMonitor

/** The app's one device session, shared by the activity, the service and the screens. */
object SessionRegistry {
    @JvmField
    val session: DeviceManager = DeviceManager()

    /** The platform helper the device code asks (StartupInitializers, DeviceEnvFactory). */
    @JvmField
    val helper = DeviceStatusHelper

    /**
     * Opens the link to the attached logger (dropping the old one first when [force]) and runs the
     * connect hooks. A failure is logged; the banner shows connected once the link is open.
     */
    fun connectUsb(force: Boolean) {
        runCatching {
            if (force) EnvironmentInvoker(session, 28).invoke()
            EnvironmentInvoker(session, 29).invoke()
            session.onDeviceConnected()
        }.onFailure { Logger2.error("Usb", "connectUsb", it) }
        if (session.isConnected()) UsbConnectionMonitor.markConnected()
    }
}
