/*
 * Groups small helpers: retry with a doubling delay, byte-size formatting, folder size, a
 * reflective app context lookup, a language choice from settings, a bit test and a key=value
 * checkpoint file. Checkpoint reads and writes go through lock. saveCheckpoint reads the whole
 * map, replaces one key and rewrites the full file, so keys saved under other names are kept.
 * loadIdSet parses the sorted, comma-joined integers that saveCheckpoint stores.
 */
package app.datetime

import android.app.ActivityManager
import android.content.Context
import app.logging.Logger2
import com.russhwolf.settings.Settings
import java.io.File
import java.util.LinkedHashMap
import java.util.Locale
import kotlin.experimental.and
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlinx.coroutines.delay

object NavCheckpoint {
    /**
     * Runs block up to maxAttempts times and returns the first success. With an initial delay of
     * 300 ms the waits are 300, 600 and 1200, then capped at 2000. Zero attempts throws
     * IllegalStateException.
     */
    suspend fun <T> retryWithBackoff(tag: String, maxAttempts: Int, initialDelayMs: Long, block: suspend () -> T): T {
        var wait = initialDelayMs.coerceAtLeast(1L)
        var lastError: Throwable? = null
        repeat(maxAttempts) { attempt ->
            runCatching {
                return block()
            }.onFailure { error ->
                lastError = error
                // There is no delay after the last attempt, whose error is rethrown.
                if (attempt + 1 < maxAttempts) {
                    Logger2.warn(tag, "retry attempt=${attempt + 1} failed; next in ${wait}ms", error)
                    delay(wait)
                    wait = (wait * 2).coerceAtMost(2_000L)
                }
            }
        }
        throw lastError ?: IllegalStateException("runWithRetry failed without error")
    }

    fun formatBytes(value: Long): String {
        if (value <= 0L) return "0 B"
        val units = listOf("B", "KB", "MB", "GB")
        val size = value.toDouble()
        // Picks the unit from log base 1024: 1536 gives 1 and prints 1.5 KB. Sizes past GB stay in
        // GB.
        val idx = (ln(size) / ln(1024.0)).toInt().coerceIn(0, 3)
        val scaled = size / 1024.0.pow(idx)
        return if (idx == 0) {
            "${value} ${units[idx]}"
        } else {
            val rounded = (scaled * 10.0).roundToInt() / 10.0
            "$rounded ${units[idx]}"
        }
    }

    fun folderSize(path: File): Long {
        // A missing path counts as 0, and only regular files add to the sum.
        if (!path.exists()) return 0L
        return path.walkTopDown().filter { it.isFile }.sumOf { it.length() }
    }

    fun getApplicationContext(): Context? = kotlin.runCatching {
        val at = Class.forName("android.app.ActivityThread")
        val m = at.getMethod("currentApplication")
        m.invoke(null) as? Context
    }.getOrNull()

    val lock = Any()

    fun getLanguage(): Language {
        val raw = Settings().getString("ui.language", "RU")
        // Case-insensitive; anything but an EN form, including a missing value, yields RU.
        return when (raw?.uppercase(Locale.ROOT)) {
            "EN", "EN-US", "EN_US" -> Language.EN
            else -> Language.RU
        }
    }

    fun isBitSet(bit: Int, value: Short): Boolean {
        require(bit in 0..15) { "Bit position must be in range 0..15 (Short has 16 bits)" }
        // For bit 15 the mask wraps to the negative Short, which still tests the sign bit.
        val mask = (1 shl bit).toShort()
        return (value and mask) != 0.toShort()
    }

    fun readCheckpoint(): MutableMap<String, String> = synchronized(lock) {
        val file = checkpointFile()
        if (!file.exists()) {
            LinkedHashMap<String, String>()
        } else {
            runCatching {
                file.readLines(Charsets.UTF_8).mapNotNull { line ->
                    val idx = line.indexOf('=')
                    // Lines with no '=' or an empty key are skipped, later duplicate keys win, and
                    // values may contain '='.
                    if (idx <= 0) null else line.substring(0, idx) to line.substring(idx + 1)
                }.toMap().toMutableMap()
            }.onFailure { error ->
                Logger2.warn("NavCheckpoint", "failed to read checkpoint", error)
            }.getOrElse { LinkedHashMap() }
        }
    }

    @JvmStatic
    fun isLowRamDevice(): Boolean {
        // Returns false when no context or ActivityManager can be obtained.
        val context = getApplicationContext() ?: return false
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        return am.isLowRamDevice
    }

    /**
     * A missing key splits into one empty token, which is dropped, so the result is an empty set.
     */
    fun loadIdSet(key: String): Set<Int> = readCheckpoint()[key].orEmpty()
        .split(',')
        .mapNotNull { token -> token.trim().toIntOrNull() }
        .toSet()

    fun saveCheckpoint(key: String, ids: Collection<Int>): Unit = synchronized(lock) {
        val merged = readCheckpoint()
        merged[key] = ids.sorted().joinToString(",")

        // The same lock is already held; JVM monitors are reentrant, so this nests without
        // blocking.
        synchronized(lock) {
            runCatching {
                val content = merged.entries.joinToString("\n") { (k, v) -> "$k=$v" }
                checkpointFile().writeText(content)
            }.onFailure { error ->
                Logger2.warn("NavCheckpoint", "failed to write checkpoint", error)
            }
        }
    }

    @Volatile
    var enabled = true

    private fun checkpointFile(): File {
        // A blank setting falls back to eclerk-data under the user's home directory.
        val raw = Settings().getString("storage.rootDir", "").trim().ifBlank {
            File(System.getProperty("user.home"), "eclerk-data").absolutePath
        }
        val root = File(raw)
        if (!root.exists()) {
            root.mkdirs()
        }
        return File(root, "nav-checkpoint.properties")
    }
}
