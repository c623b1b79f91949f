package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Lowered `launch` calls: `launch(scope, context, block, defaults)`, where the block is a suspend lambda object
 * (a Function2 of the receiver scope and the continuation) and bit 0 of [defaults] means the context takes its
 * default. Hands on to kotlinx.coroutines' [launch] with the default start.
 */
object CoroutineHelper {
    @JvmStatic
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext?,
        block: Function2<CoroutineScope, Continuation<Unit>, Any?>,
        defaults: Int,
    ): Job {
        val ctx = if (defaults and 1 != 0 || context == null) EmptyCoroutineContext else context
        return scope.launch(ctx, block = block.asSuspend())
    }

    // Unchecked generic cast: a suspend lambda object is a Function2 at run time.
    @Suppress("UNCHECKED_CAST")
    private fun <T> Any.asSuspend(): T = this as T
}
