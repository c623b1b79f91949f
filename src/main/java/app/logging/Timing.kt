/*
 * Measures wall-clock time and logs it at INFO, either between a start and stop sharing a key or
 * around a block.
 */
package app.logging

import java.util.concurrent.ConcurrentHashMap

object Timing {
    val startTimes = ConcurrentHashMap<String, Long>()

    fun start(key: String) {
        startTimes[key] = System.currentTimeMillis()
    }

    fun stop(tag: String, key: String, details: String) {
        // A key that is unknown or already stopped logs nothing.
        val start = startTimes.remove(key) ?: return
        val elapsed = System.currentTimeMillis() - start
        // A negative elapsed time, caused by a clock set back, is clamped to 0.
        Logger2.info(tag, "elapsed=${if (elapsed < 0L) 0L else elapsed}ms${if (details.isBlank()) "" else " $details"}")
    }

    fun <T> measure(tag: String, label: String, block: () -> T): T {
        val start = System.currentTimeMillis()
        try {
            return block()
        } finally {
            val elapsed = System.currentTimeMillis() - start
            Logger2.info(tag, "$label elapsed=${if (elapsed >= 0L) elapsed else 0L}ms")
        }
    }
}
