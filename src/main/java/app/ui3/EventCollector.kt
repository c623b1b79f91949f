package app.ui3

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the toast queue's events into the state that the toast host shows: the latest event
 * replaces the one before.
 */
class EventCollector(private val state: MutableState<*>, private val kind: Int) : FlowCollector<ToastEvent> {
    override suspend fun emit(value: ToastEvent) {
        @Suppress("UNCHECKED_CAST")
        (state as MutableState<Any?>).value = value
    }
}
