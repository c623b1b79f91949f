package app.cache

/**
 * The app's shared in-memory caches, which the cache page's clearing (CacheCleanupJob) empties and measures. In no
 * file of the tree; written from that caller with the members it uses.
 */
class Caches {
    val memoryCache = ByteCache()
    val secondaryCache = ByteCache()

    companion object {
        val shared = Caches()
    }
}

/** Byte arrays by key; [sizeBytes] is their total length. */
class ByteCache {
    private val entries = LinkedHashMap<String, ByteArray>()

    val sizeBytes: Long get() = synchronized(entries) { entries.values.sumOf { it.size.toLong() } }

    fun clear() = synchronized(entries) { entries.clear() }
}
