/*
 * Wraps a tooltip state in a suspend function of a coroutine scope that shows the tooltip, with
 * the mutate priority picked by the stored switch value.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.flow2

import kotlinx.coroutines.CoroutineScope as ActionEvent
import androidx.compose.material3.TooltipState as SessionHolder
import androidx.compose.foundation.MutatePriority as InputPriority

/**
 * Runs one of two dispatch bodies, selected by [switchId].
 */
class DispatchSuspendLambda(private val host: SessionHolder, private val switchId: Int) :
    suspend (ActionEvent) -> Unit {
    override suspend fun invoke(event: ActionEvent) {
        when (switchId) {
            // Case 0 uses Default priority; any other value uses UserInput.
            0 -> host.show(InputPriority.Default)
            else -> host.show(InputPriority.UserInput)
        }
    }
}
