package app.datetime

/** What the caches hold (CacheCleanupJob's measure): bytes in the cache directory and in memory. */
data class CacheUsage(val diskBytes: Long, val memoryBytes: Long)
