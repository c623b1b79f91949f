package app.device2

/** The app's one device session, shared by the activity, the service and the screens. */
object SessionRegistry {
    @JvmField
    val session: DeviceManager = DeviceManager()
}
