package app.storage

/** The last JSON value read and kept in memory; the cache clearing (CacheCleanupJob) drops it. In no file of the tree. */
object JsonCacheStore {
    @Volatile
    var cachedValue: Any? = null
}
