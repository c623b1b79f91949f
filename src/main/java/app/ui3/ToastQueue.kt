/*
 * Process-wide queue in which showToast cleans the text and enqueues it on an unlimited channel
 * that collectors read as a flow.
 */
package app.ui3

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Global toast event bus & queue manager.
 */
object ToastQueue {
    val events: Channel<ToastEvent> = Channel(Channel.UNLIMITED)

    /**
     * With receiveAsFlow, each event goes to only one collector.
     */
    val eventFlow: Flow<ToastEvent> = events.receiveAsFlow()

    fun showToast(message: String, kind: Severity) {
        // " ✓ Saved " becomes "Saved", and text that is only a check mark is dropped.
        val cleaned = message.trim().removePrefix("\u2713").trim()
        if (cleaned.isBlank()) return
        events.trySend(ToastEvent(message = cleaned, kind = kind))
    }

    fun showSuccess(message: String) {
        showToast(message, Severity.Success)
    }
}
