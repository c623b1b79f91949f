package app.update

/**
 * What the RuStore update check found: a newer version with its manifest, no update, or no answer
 * that could be read.
 */
sealed class AppUpdateStatus {
    data class Available(val manifest: UpdateManifest) : AppUpdateStatus()

    object NotAvailable : AppUpdateStatus() {
        override fun toString(): String = "NotAvailable"
    }

    object Unknown : AppUpdateStatus() {
        override fun toString(): String = "Unknown"
    }
}
