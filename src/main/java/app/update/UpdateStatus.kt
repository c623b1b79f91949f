package app.update

/**
 * The app-update state shown in settings: idle, checking, up to date, offline, an available
 * version ([AvailableStatus]) or an error ([ErrorStatus]). UpdateStatusStore holds the current one.
 */
sealed class UpdateStatus {
    object Checking : UpdateStatus() {
        override fun toString(): String = "Checking"
    }
}

object IdleStatus : UpdateStatus() {
    override fun toString(): String = "Idle"
}

object UpToDateStatus : UpdateStatus() {
    override fun toString(): String = "UpToDate"
}

object OfflineStatus : UpdateStatus() {
    override fun toString(): String = "Offline"
}
