// Stand-in for the RuStore in-app update SDK's models (not served by any registry).
package ru.rustore.sdk.appupdate.model

class AppUpdateInfo(val updateAvailability: Int, val availableVersionName: String?)

class InstallState(val installStatus: Int, val installErrorCode: Int)

class AppUpdateOptions(val appUpdateType: Int) {
    class Builder {
        private var type = 0

        fun appUpdateType(type: Int): Builder = apply { this.type = type }

        fun build(): AppUpdateOptions = AppUpdateOptions(type)
    }
}
