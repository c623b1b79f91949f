package app.ui3

/** Kind of a toast message. */
enum class Severity {
    Info,
    Success,
    Error,
}
