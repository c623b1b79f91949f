package sync

/** A sync of the chart's thresholds with the logger (AppState.STORES.sync): its state tells whether it still runs. */
class SyncStatus(val state: State) {
    class State(private val active: Boolean) {
        fun isActive(): Boolean = active
    }
}
