package app.datetime

import java.lang.ref.WeakReference

/** An in-memory cache that can report its size and be emptied. */
interface MemoryCache {
    fun sizeBytes(): Long
    fun clear()
}

/** The app's in-memory caches, held weakly so that a registered cache can still be collected. */
object MemoryCacheRegistry {
    val entries: MutableList<WeakReference<MemoryCache>> = ArrayList()

    fun clearAll() {
        synchronized(entries) {
            entries.removeAll { it.get() == null }
            entries.forEach { it.get()?.clear() }
        }
    }
}

/** Memory trimming on the system's request (EclerkApplication.onTrimMemory). */
object CacheTrimmer {
    fun trim() {
        MemoryCacheRegistry.clearAll()
    }
}
