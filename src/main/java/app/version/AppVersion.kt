package app.version

/** A parsed app version: major.minor.patch and, in the strict form, a build number. */
data class AppVersion(val major: Int, val minor: Int, val patch: Int, val build: Int)

/**
 * Parses "major.minor.patch" or, when [strict], "major.minor.patch.build"; null when one of the first
 * three parts is missing or not a number. A missing or bad build number is 0.
 */
fun parseVersion(value: String, strict: Boolean): AppVersion? {
    val parts = value.trim().split('.')
    if (parts.size < 3) return null
    val major = parts[0].toIntOrNull() ?: return null
    val minor = parts[1].toIntOrNull() ?: return null
    val patch = parts[2].toIntOrNull() ?: return null
    val build = if (strict && parts.size >= 4) parts[3].toIntOrNull() ?: 0 else 0
    return AppVersion(major, minor, patch, build)
}
