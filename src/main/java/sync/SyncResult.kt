package sync

/** Outcome of an online history sync (HistorySyncCoroutine reports each as online_history_sync). */
sealed interface SyncResult

/** The table holds [count] points again. */
class SyncSuccess(val count: Int) : SyncResult

/** The logger is busy (a download runs). */
object SyncBusy : SyncResult

/** No logger is connected and no demo runs. */
object SyncNoDevice : SyncResult

/** The logger has no open session. */
object SyncNoSession : SyncResult

/** Online monitoring has not been started. */
object SyncNotStarted : SyncResult

class SyncFailed(val error: Throwable) : SyncResult
