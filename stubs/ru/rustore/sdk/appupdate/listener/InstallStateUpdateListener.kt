// Stand-in for the RuStore in-app update SDK's install listener (not served by any registry).
package ru.rustore.sdk.appupdate.listener

import ru.rustore.sdk.appupdate.model.InstallState

interface InstallStateUpdateListener {
    fun onStateUpdated(state: InstallState)
}
