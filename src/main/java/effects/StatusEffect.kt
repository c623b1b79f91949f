package effects

import androidx.compose.runtime.MutableState
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * The threshold card's status-line effect (run again whenever the line changes): a "saved" answer
 * (it begins with [savedPrefix]'s word) goes away after 2 s; the progress text ([progressText]) and
 * failures stay.
 */
class StatusEffect(
    private val savedPrefix: String,
    private val progressText: String,
    private val status: MutableState<String>,
) : suspend (CoroutineScope) -> Unit {
    /** The lowered call hands the continuation slot too (null). */
    constructor(
        savedPrefix: String, progressText: String, status: MutableState<String>,
        @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    ) : this(savedPrefix, progressText, status)

    override suspend fun invoke(scope: CoroutineScope) {
        val message = status.value
        val saved = savedPrefix.trimEnd(' ', ':')
        if (message.isEmpty() || message == progressText || saved.isEmpty() || !message.startsWith(saved)) return
        delay(2000)
        status.value = ""
    }
}
