/*
 * Acts as a suspend block that collects one flow of the holder's device-manager connection state
 * into an EmitCollector. Mode 0 collects errorState with collector tag 0, and any other mode
 * collects loading with tag 1. The call suspends for as long as that collection runs.
 */
package app.chart2

import app.core.LayoutStateHolder
import kotlinx.coroutines.CoroutineScope

class DataTableFlowCollector(private val viewModel: LayoutStateHolder, private val mode: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            0 -> {
                viewModel.deviceManager.connectionState.errorState.collect(
                    EmitCollector(
                        viewModel,
                        0,
                    )
                )
            }

            else -> {
                viewModel.deviceManager.connectionState.loading.collect(
                    EmitCollector(
                        viewModel,
                        1,
                    )
                )
            }
        }
    }
}
