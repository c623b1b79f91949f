package app.session2

/**
 * A holder of the current device session: DeviceEnvFactory kind 0 reads [session] at each call,
 * and the device-factory screen is handed one.
 */
interface SessionSource {
    val session: Any?
}
