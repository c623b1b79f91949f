package app.logging

/** What a LogQueueItem asks of the writer thread. */
enum class LogKind {
    LINE,
    FLUSH,
    SHUTDOWN,
}
