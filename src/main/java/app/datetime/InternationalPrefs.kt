/*
 * An immutable bundle of a locale with its date and time format patterns.
 */
package app.datetime

import java.util.Locale

data class WindowsInternationalPrefs(
    val locale: Locale,
    val datePattern: String,
    val timePattern: String,
) {
    override fun toString(): String = "WindowsInternationalPrefs(locale=$locale, datePattern=$datePattern, timePattern=$timePattern)"
}
