package app.datetime

/**
 * The platform the shared code runs on; it selects platform-specific request layouts
 * (PlatformMap: WINDOWS at ordinal 0, ANDROID at 3).
 */
enum class Platform {
    WINDOWS,
    LINUX,
    MACOS,
    ANDROID,
}
