/*
 * Immutable record of one log call, queued for the file writer.
 */
package app.logging

data class LogEntry(
    val epochMillis: Long,
    val threadName: String,
    val level: LogLevel,
    val tag: String,
    val message: String,
    val error: Throwable?,
)
