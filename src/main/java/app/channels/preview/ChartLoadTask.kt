package app.channels.preview

import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.device.Device as ChartSource
import app.report.ChannelFilter
import app.report.DerivedHygroConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Each call creates a new loader but reuses the same buffer, so incremental updates carry over
 * between calls.
 */
internal suspend fun ProduceStateScope<Any?>.produceChartData(
    buffer: TableLayoutCache,
    source: ChartSource,
    samples: SnapshotStateList<LivePoint>,
    channels: List<OnlineDisplayChannel>,
    settings: DerivedHygroConfig?,
    items: List<Any?>,
    filters: SnapshotStateList<ChannelFilter>,
    windowSize: State<Int>
) {
    // The chart data is assembled off the main thread and then published as the state value.
    value = withContext(Dispatchers.Default) {
        ChartDataLoader(buffer, source, samples, channels, settings, items, filters, windowSize)()
    }
}

/* left out of the build: VK push SDK IPC internals (BaseIPCClient, IpcRequest) that no served package or stand-in holds; nothing constructs this class (README)
class ChartLoadTask(
    private val client: BaseIPCClient,
    private val handler: (Any?, Any?) -> Any?,
    private val name: String?,
    private val callback: (Any?, Any?) -> Any?,
    private val onResult: (Any?) -> Unit,
    private val onError: (Exception?) -> Unit
) {

    /**
     * Suspends until the continuation handed to the request is resumed. Nothing in this function
     * resumes it itself. onError goes to executeWhenConnected, separate from the request.
     */
    suspend operator fun invoke(): Any? {
        return suspendCancellableCoroutine<Any?> { cont ->
            client.executeWhenConnected(
                IpcRequest.AsyncRequest(
                    handler,
                    name,
                    callback,
                    client.logger,
                    onResult,
                    cont
                ),
                onError
            )
        }
    }
}
*/
