package alert2

/** One push run of PushSyncer: [targets] recipients tried (this instance's own token not counted), [successCount] delivered. */
data class SyncResult(val targets: Int, val successCount: Int)
