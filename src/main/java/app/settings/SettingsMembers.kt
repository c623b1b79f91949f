package app.settings

import app.device2.DeviceManager
import app.device2.DeviceSelection
import app.device2.EraseAction
import app.device2.EraseTask
import app.session3.SessionComponents

/* DeviceManager members under the names SettingsActionLambda reads them by. */
internal val DeviceManager.eraseAction: EraseAction
    get() = EraseAction({ SessionComponents(DeviceSelection(this), EraseTask(this)) }, scope)

internal fun DeviceManager.current() = currentSession()
