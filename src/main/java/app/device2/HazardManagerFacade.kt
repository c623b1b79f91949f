package app.device2

import kotlinx.coroutines.CoroutineScope

/**
 * The hazard (alarm threshold) side of the device session: the ports DeviceManager hands it, as
 * it names them: its scope and environment, the current-session provider ([tertiary]), the
 * watcher provider and the action context of the presence state.
 */
class HazardManagerFacade {
    lateinit var scope: CoroutineScope
    lateinit var environment: () -> Any?
    var tertiary: (() -> Any?)? = null
    var watcherProvider: (() -> Any?)? = null
    var actionContext: Any? = null
}
