package appstate

import app.device2.DeviceManager
import app.device2.LoadingProgress
import app.device2.SessionRegistry
import app.drawer.loader
import app.session.SessionSummary
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import sessionstore.SessionStore
import sync.SyncStatus
import thresholdstore.ThresholdStore

/**
 * The app's stores as the chart screen reads them (ChartScreenKt): CORE is the app's device manager
 * (SessionRegistry.session); STORES hands on its session summary and load state, and holds the sessions,
 * thresholds and thresholds-sync stores.
 */
object AppState {
    @JvmField val CORE: DeviceManager = SessionRegistry.session
    @JvmField val STORES: AppStores = AppStores(CORE)
}

class AppStores(manager: DeviceManager) {
    val device: DeviceStore = DeviceStore(manager)
    val sessions: StoreRef<SessionStore> = StoreRef(SessionStore(device.chartData))
    val thresholds: StoreRef<ThresholdStore> = StoreRef(ThresholdStore())
    val sync: SyncStore = SyncStore()
}

/** The logger's data as the chart reads it: the held session summary, the load flag and its progress. */
class DeviceStore(manager: DeviceManager) {
    @Suppress("UNCHECKED_CAST")
    val chartData: StateFlow<SessionSummary?> = manager.connectionState.errorState as StateFlow<SessionSummary?>
    val refreshing: StateFlow<Boolean> = manager.loader.isLoading
    val progress: StateFlow<LoadingProgress> = manager.loader.progress
}

class StoreRef<T>(val store: T)

/** The thresholds' sync with the logger: null while none runs. */
class SyncStore {
    val status: MutableStateFlow<SyncStatus?> = MutableStateFlow(null)
}
