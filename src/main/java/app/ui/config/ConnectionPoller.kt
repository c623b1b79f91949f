/*
 * Runs two suspend polling loops against the DeviceManager. Both return at once unless connected
 * and reportAppInfoOnBind is false. pollOnline requests an instrument update now and then every 30
 * s. pollLoading runs a SuspendTask on the Default dispatcher every 1.5 s while
 * requestedFeaturesState is false. Each loop ends only when the given scope stops being active or
 * is cancelled.
 */
package app.ui.config

import androidx.compose.runtime.MutableState
import app.device2.DeviceManager
import app.dispatch.SuspendTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class ConnectionPoller(
    private val connectionState: Boolean,
    private val viewModel: DeviceManager,
    private val reportAppInfoOnBind: MutableState<Boolean>,
    private val requestedFeaturesState: MutableState<Boolean>
) {
    suspend fun pollOnline(scope: CoroutineScope) {
        // These flags are read once at entry; after that, only reportAppInfoOnBind gates each 30 s
        // request.
        if (!connectionState || reportAppInfoOnBind.value || requestedFeaturesState.value) return

        viewModel.instrumentFacade.requestUpdate(true)

        if (!scope.isActive) return

        while (true) {
            delay(30000L)
            if (!reportAppInfoOnBind.value) {
                viewModel.instrumentFacade.requestUpdate(true)
            }
            if (!scope.isActive) break
        }
    }

    suspend fun pollLoading(scope: CoroutineScope) {
        if (!connectionState || reportAppInfoOnBind.value) return

        while (true) {
            if (!scope.isActive) return

            if (!requestedFeaturesState.value) {
                withContext(
                    Dispatchers.Default,
                    SuspendTask(viewModel, null, 19)
                )
            }
            delay(1500L)
        }
    }
}
