package app.core2

import app.support2.TypedHolder

/** Holds the app's RuStore review holder, set by EclerkApplication and read by the rate-app action. */
object SettingsItem {
    @JvmField
    var reviewHolder: TypedHolder? = null
}
