package app.core2

import app.dispatch.AppUpdateChecker

/** Holds the app's RuStore update checker, set by EclerkApplication. */
object SettingsSectionHost {
    @JvmField
    internal var instance: AppUpdateChecker? = null
}
