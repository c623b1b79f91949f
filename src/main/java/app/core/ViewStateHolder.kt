package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.SupervisorJob

/**
 * The logger status poll: while [isActive] answers true, [read] the status, hand it to [apply]
 * and wait [interval] ms; a failed read goes to [onError] and the poll goes on.
 */
class ViewStateHolder(
    val isActive: () -> Any?,
    val interval: () -> Any?,
    val read: () -> Any?,
    val apply: (Any?) -> Any?,
    val onError: (Throwable) -> Unit,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    var job: Job? = null

    suspend fun run() {
        while (kotlin.coroutines.coroutineContext.isActive && isActive() == true) {
            runCatching { read() }
                .onSuccess { status -> if (status != null) apply(status) }
                .onFailure { onError(it) }
            delay((interval() as Number).toLong())
        }
    }

    /** Starts the poll in its own scope unless it already runs. */
    fun start() {
        if (job?.isActive == true) return
        job = scope.launch { run() }
    }

    companion object {
        fun stop(holder: ViewStateHolder) {
            holder.job?.cancel()
            holder.job = null
        }
    }
}
