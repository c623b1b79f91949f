package app.device2

import app.device.Device
import com.russhwolf.settings.Settings

/** The demo side of the online start: whether the demo runs (setting "online_demo_active") and the session's device. */
class DemoComponent(val session: DeviceManager) {
    fun isRunning(): Boolean = Settings().getBoolean("online_demo_active", false)

    fun currentSession(): Device? = session.currentSession()
}
