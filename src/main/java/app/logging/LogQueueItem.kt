package app.logging

import java.util.concurrent.CountDownLatch

/**
 * LINE items carry an entry; FLUSH items carry only a latch; SHUTDOWN stops the writer thread.
 */
data class LogQueueItem(
    val kind: LogKind,
    val entry: LogEntry? = null,
    val flushLatch: CountDownLatch? = null,
)
