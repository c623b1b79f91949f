package app.flow2

import coroutines.ActionEvent
import app.ui2.SessionHolder
import priority.InputPriority

/**
 * Runs one of two dispatch bodies, selected by [switchId].
 */
class DispatchSuspendLambda(private val host: SessionHolder, private val switchId: Int) :
    suspend (ActionEvent) -> Unit {
    override suspend fun invoke(event: ActionEvent) {
        when (switchId) {
            // Only 0 selects Default priority; every other switchId waits with UserInput.
            0 -> host.awaitFirst(InputPriority.Default)
            else -> host.awaitFirst(InputPriority.UserInput)
        }
    }
}
