package app.device2

import kotlinx.coroutines.CoroutineScope

/**
 * The manager's erase action as SettingsActionLambda kind 0 reads it: the session components it draws (the
 * selection and the erase task) and the scope the erase runs on.
 */
class EraseAction(val components: () -> Any, val scope: CoroutineScope)

/** The manager's selection: `selectedDevice.current()` is the selected logger, or null. */
class DeviceSelection(val selectedDevice: DeviceManager)

/** Erases the logger's memory (SessionTask 6, RESET_DATA). */
class EraseTask(private val manager: DeviceManager) {
    fun erase() = SessionTask(manager, 6).invoke()
}
