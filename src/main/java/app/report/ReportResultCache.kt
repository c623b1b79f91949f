/*
 * Holds one key and row list for report data, guarded by one lock; a cache miss falls back to the
 * source holder.
 */
package app.report

import app.session.SessionSummary
import app.ui4.MultiTypeHolder
import app.report.ChartRenderer.countValidSamples
import app.report.ReportChart.cacheKey as buildCacheKey
import kotlinx.coroutines.Job as CancelHandle

/*  Keeps only one cache entry. */
    class ReportResultCache(internal val source: MultiTypeHolder?) {
        internal val lock = Any()
        private var pendingCancelA: CancelHandle? = null
        private var pendingCancelB: CancelHandle? = null
        internal var cachedKey: String? = null
        internal var cachedRows: List<Any?>? = null

        fun clear() {
            // Cancels both pending jobs before dropping the entry, all under the lock, so readers
            // never see a key without its rows.
            synchronized(lock) {
                pendingCancelA?.cancel(null)
                pendingCancelB?.cancel(null)
                pendingCancelA = null
                pendingCancelB = null
                cachedKey = null
                cachedRows = null
            }
        }

        fun loadRows(data: SessionSummary, settings: ReportSettings): List<Any?>? {
            val validCount = countValidSamples(data, settings)
            // More than 100000 valid samples returns null without consulting the cache or the
            // source.
            if (validCount > 100000) return null
            val key = buildCacheKey(data, settings)
            synchronized(lock) {
                // An empty cached list falls through to the source
                if (cachedKey == key) cachedRows?.takeIf { it.isNotEmpty() }?.let { return it }
            }
            // Read outside the lock; gives null when no source is set.
            return source?.getCachedRows(key)
        }

    }
