package app.session3

/** How sessions (and the device clock) are refreshed: only what changed, or all of it again. */
enum class TimeRange {
    Smart,
    Force,
}
