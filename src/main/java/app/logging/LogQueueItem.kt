package app.logging

import java.util.concurrent.CountDownLatch

/**
 * LINE items carry an entry; FLUSH items carry only a latch.
 */
data class LogQueueItem(
    val kind: ChannelMeta,
    val entry: LogEntry? = null,
    val flushLatch: CountDownLatch? = null,
)
