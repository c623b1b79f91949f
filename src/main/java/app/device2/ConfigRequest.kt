package app.device2

/** The config form's side of a config (or hazard latch) write: set while the form is open. */
interface ConfigWriteCallbacks {
    fun isPlatformWritable(): Boolean
    fun reportError(message: String)
    suspend fun confirmWrite(): Boolean
    suspend fun writeConfig()
}

/** A config write request of the device session (ResumeMachine 7 and 8). */
class ConfigRequest(val host: DeviceManager) {
    var form: ConfigWriteCallbacks? = null

    /** The session and the open form's callbacks; without an open form there is nothing to write. */
    fun secondary(): Pair<DeviceManager, ConfigWriteCallbacks> =
        host to (form ?: throw IllegalStateException("no config form is open"))
}
