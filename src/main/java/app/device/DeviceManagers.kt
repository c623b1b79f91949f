package app.device

import app.device2.DeviceManager
import app.device2.SessionRegistry

/** The app's one device manager (the USB logger session). */
val deviceManager: DeviceManager get() = SessionRegistry.session
