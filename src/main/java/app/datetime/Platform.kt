package app.datetime

/** The platform the shared code runs on; it selects platform-specific request layouts. */
enum class Platform {
    WINDOWS,
    ANDROID,
}
