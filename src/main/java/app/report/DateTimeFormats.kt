/*
 * Formats and parses instants as day.month.year hour:minute:second text in the system default
 * zone, so format2 output parses back to the same second, with fractions dropped. parse accepts
 * only that exact shape, and parseOrFallback passes anything parse rejects to
 * DateTimeUtils.parseInstant.
 */
package app.report

import app.datetime.DateTimeUtils
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

object DateTimeFormats {
    val dateTimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss")

    fun format2(instant: Instant): String {
        return dateTimeFormatter.withZone(ZoneId.systemDefault()).format(instant)
    }

    fun parse(text: String): Instant? {
        val clean = text.trim()
        
        // The regex checks only the shape of the text. A month of 13, for example, passes it, then
        // LocalDateTime.parse throws and runCatching turns that into null.
        if (!clean.matches(Regex("^\\d{2}\\.\\d{2}\\.\\d{4} \\d{2}:\\d{2}:\\d{2}$"))) {
            return null
        }
        
        return runCatching {
            LocalDateTime.parse(clean, dateTimeFormatter)
                .atZone(ZoneId.systemDefault())
                .toInstant()
        }.getOrNull()
    }

    fun parseOrFallback(text: String): Instant? {
        return parse(text) ?: DateTimeUtils.parseInstant(text)
    }
}
