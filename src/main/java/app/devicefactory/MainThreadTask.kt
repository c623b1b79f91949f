package app.devicefactory

/**
 * Runs [callback] when posted to a Handler (AlertSoundPlayer hands its stop callback to the main
 * thread with it).
 */
class MainThreadTask(private val callback: () -> Any?) : Runnable {
    override fun run() {
        callback()
    }
}
