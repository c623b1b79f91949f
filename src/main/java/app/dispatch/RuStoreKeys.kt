package app.dispatch

/**
 * RuStore push keys of this build, read by NotificationService through reflection; "" means unset.
 */
object RuStoreKeys {
    @JvmField
    val RUSTORE_PUSH_PROJECT_ID: String = ""

    @JvmField
    val RUSTORE_PUSH_SERVICE_TOKEN: String = ""
}
