package app.settings

import app.device2.DeviceManager
import app.device2.DeviceSelection
import app.device2.EraseAction
import app.device2.EraseTask
import app.session3.SessionComponents
import app.settings2.SettingsHubPage
import app.settings2.SettingsHubState

/* Members under the names the settings files read them by: DeviceManager's (SettingsActionLambda) and the hub
 * state's (SettingsContentLambda's `navigator.navigateTo(page)`). */
internal val DeviceManager.eraseAction: EraseAction
    get() = EraseAction({ SessionComponents(DeviceSelection(this), EraseTask(this)) }, scope)

internal fun DeviceManager.current() = currentSession()

internal fun SettingsHubState.navigateTo(page: SettingsHubPage) = setSection(page)
