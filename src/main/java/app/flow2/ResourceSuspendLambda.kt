package app.flow2

import coroutines.ActionEvent
import coroutines.CoroutineHelper
import coroutines.StartMode
import flows.FlowFactory
import flows.MutableBooleanImpl
import material.ColumnStats
import app.ui2.SessionHolder
import pointer.GestureCancelled
import pointer.PointerEventPass
import pointer.PointerScope
import scrolling.DelayRunner
import tasks.AttachmentSender

/**
 * Waits for a first press and, if it outlasts the configured delay, launches a follow-up task
 * and consumes the next change; the state flow is reset to false on exit.
 */
class ResourceSuspendLambda(private val scope: ActionEvent, private val host: SessionHolder) :
    suspend (PointerScope) -> Unit {
    override suspend fun invoke(flow: PointerScope) {
        // A fresh state is made for each gesture, so every press starts as false.
        val pressedState = FlowFactory.mutableStateOf(false)
        val delayMillis = flow.viewConfiguration().delayMillis()
        val initial = PointerEventPass.Initial
        val change = DelayRunner.awaitFirstDown(flow)
        // Only pointer types 1 and 3 are handled
        if (change.type != 1 && change.type != 3) return
        // The finally resets the state even when the wait or the launch throws; the early return
        // above happens before the state can change.
        try {
            try {
                // If the press outlasts delayMillis, GestureCancelled is thrown and the follow-up
                // path runs; a release within the delay skips it.
                flow.awaitPointerEvent(delayMillis, ColumnStats(initial, null, 1))
            } catch (e: GestureCancelled) {
                val start = StartMode.DEFAULT
                CoroutineHelper.launch(scope, null, AttachmentSender(pressedState, host, null, 12), 1)
                // The next up event is consumed if there is one; a null result means nothing is
                // consumed.
                DelayRunner.awaitUpOrCancellation(flow, initial)?.consume()
            }
        } finally {
            (pressedState as MutableBooleanImpl).updateState(null, false)
        }
    }
}
