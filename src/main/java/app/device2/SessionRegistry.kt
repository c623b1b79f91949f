package app.device2

import app.logging.Logger2
import usb.connection.BannerState
import usb.connection.UsbConnectionMonitor

/** The app's one device session, shared by the activity, the service and the screens. */
object SessionRegistry {
    @JvmField
    val session: DeviceManager = DeviceManager()

    /** The selected logger, null when none is selected (settings2.SettingsScreens' hub asks it). */
    fun current(): Any? = session.connectionState.selection.value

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

    /**
     * The logger was detached: the link is released and the read logger forgotten (no device is
     * selected, the connected flag and the session table are cleared, the screens read again), so
     * the next attach reads the logger anew. The banner shows no device.
     */
    fun disconnectUsb() {
        EnvironmentInvoker(session, 28).invoke()
        session.hardwareState.info = null
        session.connectionState.selection.value = null
        SessionCallback(session, 13).invoke(false)
        EnvironmentInvoker(session, 24).invoke()
        session.sessionHistory.clear()
        // The next logger's clock is not known until it is set again.
        session.connection.deviceClock.value = null
        session.incrementCounterAndLog()
        UsbConnectionMonitor.bannerState.value = BannerState.NoDevice
    }
}
