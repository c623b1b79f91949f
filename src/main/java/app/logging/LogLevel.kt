package app.logging

/** Severity of a log entry, lowest first; Logger2.minLevel filters by this order. */
enum class LogLevel {
    TRACE,
    DEBUG,
    INFO,
    WARN,
    ERROR,
}
