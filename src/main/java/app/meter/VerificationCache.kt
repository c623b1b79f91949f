/*
 * An in-memory map of verification results by trimmed GUID, guarded by a mutex so coroutines can
 * read and write it concurrently.
 */
package app.meter

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object VerificationCache {
    private val mutex = Mutex()
    private val entries = mutableMapOf<String, CachedEntry>()

    suspend fun get(guid: String): CachedEntry? = mutex.withLock {
        entries[guid.trim()]
    }

    suspend fun hasValid(guid: String, ttlSeconds: Int): Boolean = mutex.withLock {
        val entry = entries[guid.trim()] ?: return@withLock false
        // The Long literal keeps the TTL conversion from overflowing Int; entries older than
        // ttlSeconds count as absent.
        if (System.currentTimeMillis() - entry.checkedAtEpochMs > ttlSeconds * 1000L) return@withLock false
        // A fresh entry returns true only when it is not currently valid or its tone is WARNING or
        // NEGATIVE.
        !entry.isCurrentlyValid || entry.summary.tone == Tone.WARNING || entry.summary.tone == Tone.NEGATIVE
    }

    suspend fun set(guid: String, summary: MeterVerificationSummary, isCurrentlyValid: Boolean) = mutex.withLock {
        val key = guid.trim()
        // Blank GUIDs are dropped, so they are never stored.
        if (key.isEmpty()) return@withLock
        entries[key] = CachedEntry(
            summary = summary,
            checkedAtEpochMs = System.currentTimeMillis(),
            isCurrentlyValid = isCurrentlyValid,
        )
    }
}
