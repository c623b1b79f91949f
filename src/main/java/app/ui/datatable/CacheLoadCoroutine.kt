package app.ui.datatable

import androidx.compose.runtime.ProduceStateScope
import app.chart2.DataTableViewModel
import app.core2.DataTablePipelineResult
import app.datetime.NavCheckpoint
import app.report.DerivedHygroConfig as ReportOptions
import app.session.SessionSummary
import app.session3.PipelineCoroutine
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

/**
 * Mode 0 loads a pipeline result into produceState through a per-key cache. Mode 1 runs the
 * callback under the owner's mutex. Each public constructor fills only its own mode's fields, and
 * the !! checks depend on that pairing.
 */
internal class CacheLoadCoroutine private constructor(
    private val mode: Int,
    private val cache: DataTableViewModel?,
    private val key: String?,
    private val list: List<*>?,
    private val summary: SessionSummary?,
    private val terms: List<*>?,
    private val options: ReportOptions?,
    private val extras: List<*>?,
    private val priority: androidx.compose.foundation.MutatePriority?,
    private val owner: androidx.compose.foundation.MutatorMutex?,
    private val callback: (suspend (Any?) -> Any?)?,
    private val handle: Any?
) {
    constructor(
        cache: DataTableViewModel,
        key: String,
        list: List<*>,
        summary: SessionSummary,
        terms: List<*>,
        options: ReportOptions,
        extras: List<*>
    ) : this(0, cache, key, list, summary, terms, options, extras, null, null, null, null)

/* left out of the build: mode 1 runs in the private members of Compose's MutatorMutex (its current mutator and lock); nothing constructs it (README)
    constructor(
        priority: v.f0_2,
        owner: v.i0_2,
        callback: suspend (Any?) -> Any?,
        handle: Any?
    ) : this(1, null, null, null, null, null, null, null, priority, owner, callback, handle)
*/

    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(scope: Any?): Any? = when (mode) {
        0 -> {
            (scope as ProduceStateScope<DataTablePipelineResult?>).loadCache()
            Unit
        }
/* left out of the build: mode 1 (above)
        else -> mutate(scope as CoroutineScope)
*/
        else -> Unit
    }

    private suspend fun ProduceStateScope<DataTablePipelineResult?>.loadCache() {
        val cache = cache!!
        val key = key!!

        val cached = cache.channelCache[key]
        // A cache hit returns without recomputing and leaves the entry's position unchanged.
        if (cached != null) {
            value = cached
            return
        }

        // The state is assigned even when the pipeline yields null, but only a non-null result is
        // cached.
        value = withContext(Dispatchers.IO, PipelineCoroutine(list, summary, terms, options, extras, cache, null))

        val computed = value
        if (computed != null) {
            // LRU-способ: переносим запись в конец (последнее использованное)
            val cache3 = cache.channelCache
            // Removing the key and reinserting it moves it to the end. This relies on channelCache
            // iterating in insertion order, so that the first entry is the oldest stored.
            cache3.remove(key)
            cache3[key] = computed

            // Ограничение размера: убираем наименее недавно использованные
            while (cache3.size > (if (NavCheckpoint.isLowRamDevice()) 2 else 6)) {
                // The break guards against an empty map.
                val lruKey = cache3.entries.firstOrNull()?.key ?: break
                cache3.remove(lruKey)
            }
        }
    }

/* left out of the build: mode 1 (above)
    private suspend fun mutate(scope: CoroutineScope): Any? {
        val owner = owner!!
        // This requires a Job in the coroutine context; without one the !! throws.
        val mutator = v.h0_2(priority!!, scope.coroutineContext[Job]!!)
        v.i0_2.a(owner, mutator)
        val lock: Mutex = owner.b
        // The lock is taken only after registration. The outer finally releases it even if the
        // callback or the cleanup throws.
        lock.lock()
        try {
            try {
                return callback!!(handle)
            } finally {
                // Снимаем текущего владельца, только если он всё ещё наш
                val current: AtomicReference<Any?> = owner.a
                // The slot is cleared only while it still holds this mutator. If another mutator
                // has replaced it, the loop exits and leaves that one in place.
                while (!current.compareAndSet(mutator, null) && current.get() === mutator) {
                }
            }
        } finally {
            lock.unlock()
        }
    }
*/
}
