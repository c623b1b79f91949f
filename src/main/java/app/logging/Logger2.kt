/*
 * Front end for logging. The level methods filter against minLevel, then log builds a LogEntry and
 * prints it to Android logcat under the tag EClerk. Once the file writer has started, log also
 * queues the entry for LogFileWriter. The lambda overloads skip building the message when the
 * level is filtered out.
 */
package app.logging

import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean

object Logger2 {
    /**
     * Volatile, so a level set on one thread is seen by checks on other threads.
     */
    @Volatile
    @JvmField
    var minLevel: LogLevel = LogLevel.DEBUG
    @JvmField
    val initialized = AtomicBoolean(false)
    /** Set once by AppShutdown when it stops the writer thread. */
    @JvmField
    val closed = AtomicBoolean(false)

    fun debug(tag: String, message: String) {
        if (!isLoggable(LogLevel.DEBUG)) return
        log(LogLevel.DEBUG, tag, message, null)
    }

    /**
     * Does no level check of its own, so direct callers always log.
     */
    fun log(level: LogLevel, tag: String, message: String, error: Throwable?) {
        val entry = LogEntry(
            System.currentTimeMillis(),
            Thread.currentThread().name,
            level,
            tag,
            message,
            error,
        )
        val line = formatLogEntry(entry)
        // Any level other than ERROR, WARN or INFO maps to the DEBUG priority.
        val priority = when (level) {
            LogLevel.ERROR -> Log.ERROR
            LogLevel.WARN -> Log.WARN
            LogLevel.INFO -> Log.INFO
            else -> Log.DEBUG
        }
        Log.println(priority, "EClerk", line.trimEnd())
        // Entries logged before the writer starts reach only logcat. When the queue is full, offer
        // returns false and the entry is left out of the file without blocking.
        if (!LogFileWriter.started.get()) return
        LogFileWriter.queue.offer(
            LogQueueItem(
                LogKind.LINE,
                entry
            )
        )
    }

    fun isLoggable(level: LogLevel): Boolean {
        // Relies on LogLevel's own ordering, so with minLevel WARN, WARN passes and anything
        // ordered below it does not.
        return level >= minLevel
    }

    fun error(tag: String, message: String, error: Throwable?) {
        if (!isLoggable(LogLevel.ERROR)) return
        log(LogLevel.ERROR, tag, message, error)
    }

    fun info(tag: String, message: () -> String) {
        if (!isLoggable(LogLevel.INFO)) return
        log(LogLevel.INFO, tag, message(), null)
    }

    @JvmStatic
    fun info(tag: String, message: String) {
        if (!isLoggable(LogLevel.INFO)) return
        log(LogLevel.INFO, tag, message, null)
    }

    fun warn(tag: String, message: () -> String) {
        if (!isLoggable(LogLevel.WARN)) return
        log(LogLevel.WARN, tag, message(), null)
    }

    fun warn(tag: String, message: String, error: Throwable?) {
        if (!isLoggable(LogLevel.WARN)) return
        log(LogLevel.WARN, tag, message, error)
    }
}
