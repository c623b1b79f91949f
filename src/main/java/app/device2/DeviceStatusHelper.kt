package app.device2

import app.datetime.Platform

/**
 * The platform facts the device code asks (SessionRegistry.helper): this build runs on Android, so
 * the platform is ANDROID and no legacy desktop process can hold the logger.
 */
object DeviceStatusHelper {
    /** The platform the app runs on (StartupInitializers' platform ports). */
    @JvmStatic
    fun getDeviceStatus(): Platform = Platform.ANDROID

    /** A conflicting legacy logger process exists only on Windows, so never here (DeviceEnvFactory kind 10). */
    fun hasLegacyProcessConflict(): Boolean = false
}
