/*
 * Formats and parses dates and times for display and typed input, always in the system default
 * zone. Display patterns are read from Settings on each call. A blank or rejected pattern falls
 * back to built-in dd.MM.yyyy patterns with ruLocale. On Windows, regional settings can be used
 * instead; they are read through a reg query and cached for 30 seconds. Parsing tries ISO-8601
 * first, then many localized and fixed formatters, while typed time-of-day text is shaped into
 * HH:mm:ss; the local-epoch helpers shift instants by the zone offset.
 */
package app.datetime

import com.russhwolf.settings.Settings
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import java.util.concurrent.TimeUnit

object DateTimeUtils {
    // Fallback locale for the built-in date patterns
    internal val ruLocale: Locale = Locale.Builder().setLanguage("ru").setRegion("RU").build()

    /**
     * The "dateFormat.useSystem" flag is read on every call, so a changed setting applies to the
     * next format. Both formatter sources attach the system zone, and that zone is what lets a
     * formatter print a bare Instant.
     */
    fun formatInstantDefault(instant: Instant): String {
        val settings = Settings()
        val useSystemDateTime = settings.getBoolean("dateFormat.useSystem", false)
        val formatter = if (useSystemDateTime) getSystemDateTimeFormatter() else getDateTimeFormatter()
        return formatter.format(instant)
    }

    /**
     * Carries no zone, so callers must pass a zoned value, as formatInstant does; Locale.ROOT is
     * enough because the pattern is purely numeric.
     */
    private val dayMonthTimeFormat = DateTimeFormatter.ofPattern("dd.MM HH:mm:ss", Locale.ROOT)

    /**
     * The compact form prints day, month and time with no year; otherwise the settings-driven
     * default is used.
     */
    fun formatInstant(instant: Instant, isCompact: Boolean): String {
        return if (isCompact) {
            dayMonthTimeFormat.format(instant.atZone(ZoneId.systemDefault()))
        } else {
            formatInstantDefault(instant)
        }
    }

    private fun getDateTimeFormatter(): DateTimeFormatter {
        val settings = Settings()
        val pattern = settings.getString("dateFormat.dateTimePattern", "dd.MM.yyyy HH:mm:ss")
        // ifBlank covers a stored empty string, which getString's default does not replace because
        // the key exists.
        val formatPattern = pattern.ifBlank { "dd.MM.yyyy HH:mm:ss" }
        // ofPattern throws on a malformed user pattern; the catch turns that into the built-in
        // pattern below.
        try {
            val locale = getFormatLocale()
            return DateTimeFormatter.ofPattern(formatPattern, locale)
                .withZone(ZoneId.systemDefault())
        } catch (e: Throwable) {
            // invalid user pattern; use the default below
        }
        return DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss", ruLocale)
            .withZone(ZoneId.systemDefault())
    }

    /**
     * Same fallback scheme as getDateTimeFormatter but for date-only text; parseInstant also uses
     * it so displayed dates can be read back.
     */
    fun getDateFormatter(): DateTimeFormatter {
        val settings = Settings()
        val pattern = settings.getString("dateFormat.datePattern", "dd.MM.yyyy")
        val formatPattern = pattern.ifBlank { "dd.MM.yyyy" }
        try {
            val locale = getFormatLocale()
            return DateTimeFormatter.ofPattern(formatPattern, locale)
                .withZone(ZoneId.systemDefault())
        } catch (e: Throwable) {
            // invalid user pattern; use the default below
        }
        return DateTimeFormatter.ofPattern("dd.MM.yyyy", ruLocale)
            .withZone(ZoneId.systemDefault())
    }

    /**
     * Keeps at most six digits and groups them 2-2-2 with colons, dropping every other character.
     * A colon follows a group when more digits exist, or when typing (not deleting) just completed
     * that group. Example: old "12:3", new "12:34" gives digits "1234", not deleting, so the
     * result is "12:34:". Old "12:", new "12" is a deletion of length 2, so "12" comes back
     * without re-adding the colon.
     */
    fun formatTimeInput(newValue: String, oldValue: String): String {
        val digitsOnly = newValue.filter { it.isDigit() }.take(6)
        // Deletion is inferred only from the new text being shorter than the old.
        val isDeleting = newValue.length < oldValue.length

        val hour = digitsOnly.take(2)
        val minute = digitsOnly.drop(2).take(2)
        val second = digitsOnly.drop(4).take(2)

        return buildString {
            append(hour)
            // When deleting, don't auto-add colons - let the user control them
            // When adding, auto-add colon when we have 2+ characters
            if (digitsOnly.length > 2 || (!isDeleting && digitsOnly.length == 2)) {
                append(':')
                append(minute)
            }
            // Same rule as the minutes group, applied at four digits for seconds.
            if (digitsOnly.length > 4 || (!isDeleting && digitsOnly.length == 4)) {
                append(':')
                append(second)
            }
        }
    }

    /**
     * Only a complete six-digit entry is validated. "123456" becomes "12:34:56", while "25:00:00"
     * fails parseLocalTime and stays as formatted.
     */
    fun formatAndNormalizeTimeInput(newValue: String, oldValue: String): String {
        val formatted = formatTimeInput(newValue, oldValue)
        val digitsOnly = formatted.filter { it.isDigit() }
        return if (digitsOnly.length >= 6) normalizeTime(formatted) else formatted
    }

    /**
     * With fewer than six digits, the text is regrouped with an empty old value, so full groups
     * get a trailing colon ("12" becomes "12:"). With six or more digits, it is rewritten as
     * zero-padded HH:mm:ss when valid.
     */
    fun normalizeTime(value: String): String {
        val trimmed = value.trim()
        if (trimmed.isEmpty()) return ""
        val digitsOnly = trimmed.filter { it.isDigit() }
        if (digitsOnly.length >= 6) {
            val time = parseLocalTime(trimmed)
            return time?.format(timeFormat) ?: formatTimeInput(trimmed, "")
        }
        return formatTimeInput(trimmed, "")
    }

    private val timeFormat = DateTimeFormatter.ofPattern("HH:mm:ss")

    /** A typed time of day (the form's time fields), or null when it is not one. */
    fun parseTime(value: String): java.time.LocalTime? = if (value.isBlank()) null else parseLocalTime(value.trim())

    /**
     * Adds the zone offset at that instant, giving wall-clock seconds counted as if in UTC.
     * Example: in a fixed UTC+3 zone, epoch second 0 becomes 10800.
     */
    fun toLocalEpochSecond(instant: Instant): Long {
        val zoneId = ZoneId.systemDefault()
        val offset = zoneId.rules.getOffset(instant)
        return instant.epochSecond + offset.totalSeconds
    }

    /**
     * The offset depends on the instant, which is not known yet. So the local seconds are first
     * read as UTC, then the offset is looked up and subtracted. That step is repeated once using
     * the corrected instant. Example: at fixed UTC+3, 10800 gives 0 on both passes.
     */
    fun localEpochToInstant(localEpochSecond: Long): Instant {
        val zoneId = ZoneId.systemDefault()
        var instant = Instant.ofEpochSecond(localEpochSecond)
        repeat(2) {
            val offset = zoneId.rules.getOffset(instant)
            instant = Instant.ofEpochSecond(localEpochSecond - offset.totalSeconds)
        }
        return instant
    }

    /**
     * Uses the JVM's FORMAT-category default when regional settings are unavailable, including on
     * every non-Windows system.
     */
    fun getFormatLocale(): Locale {
        return getCachedRegionalSettings()?.locale ?: Locale.getDefault(Locale.Category.FORMAT)
    }

    /** The system's regional date pattern with its locale; null where the system gives none. */
    class SystemDatePattern(val pattern: String, val locale: Locale)

    /**
     * The pattern comes already passed through convertPattern; the result is null off Windows or
     * when the read failed.
     */
    fun systemDatePattern(): SystemDatePattern? =
        getCachedRegionalSettings()?.let { SystemDatePattern(it.datePattern, it.locale) }

    /**
     * The formatter list is rebuilt on each call, so setting changes take effect at once. The
     * first formatter that yields a result wins. For example, "03-04-yyyy"-style text reads as day
     * 3, month 4, because dd-MM-yyyy precedes MM-dd-yyyy. The result is null when nothing matches.
     */
    fun parseInstant(value: String): Instant? {
        val trimmed = value.trim()
        if (trimmed.isBlank()) return null
        try {
            // ISO-8601 instant text is tried first; any failure falls through to the locale-aware
            // attempts.
            return Instant.parse(trimmed)
        } catch (e: Throwable) {
            // not ISO-8601; try the formatters below
        }

        val zoneId = ZoneId.systemDefault()
        val formatLocale = getFormatLocale()
        val formatters = mutableListOf<DateTimeFormatter>()
        val formatStyles = listOf(
            java.time.format.FormatStyle.SHORT,
            java.time.format.FormatStyle.MEDIUM,
            java.time.format.FormatStyle.LONG
        )

        for (style in formatStyles) {
            formatters.add(
                DateTimeFormatter.ofLocalizedDateTime(style)
                    .withLocale(formatLocale)
                    .withZone(zoneId)
            )
        }
        for (style in listOf(FormatStyle.SHORT, FormatStyle.MEDIUM)) {
            formatters.add(
                DateTimeFormatter.ofLocalizedDate(style)
                    .withLocale(formatLocale)
                    .withZone(zoneId)
            )
        }

        // The user's configured patterns are included, so text shown by formatInstantDefault with
        // the system flag off can be parsed back.
        formatters.add(getDateTimeFormatter())
        formatters.add(getDateFormatter())

        val fallbackPatterns = listOf(
            "dd.MM.yyyy HH:mm:ss",
            "dd.MM.yyyy HH:mm",
            "dd.MM.yyyy",
            "MM/dd/yyyy HH:mm:ss",
            "MM/dd/yyyy HH:mm",
            "MM/dd/yyyy",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd HH:mm",
            "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss",
            "yyyy/MM/dd HH:mm",
            "yyyy/MM/dd",
            "dd-MM-yyyy HH:mm:ss",
            "dd-MM-yyyy HH:mm",
            "dd-MM-yyyy",
            "MM-dd-yyyy HH:mm:ss",
            "MM-dd-yyyy HH:mm",
            "MM-dd-yyyy"
        )
        for (pattern in fallbackPatterns) {
            try {
                formatters.add(DateTimeFormatter.ofPattern(pattern, formatLocale).withZone(zoneId))
            } catch (e: Throwable) {
                // pattern not usable with this locale; skip it
            }
        }

        // Each formatter gets three attempts. A full date-time parses directly to an Instant,
        // because each formatter carries the system zone. Date-only text fails the first two
        // attempts and becomes start of day in the system zone.
        for (formatter in formatters) {
            val parsed = try {
                Instant.from(formatter.parse(trimmed))
            } catch (e: Throwable) {
                null
            }
            if (parsed != null) return parsed
            val dateTime = try {
                LocalDateTime.parse(trimmed, formatter).atZone(zoneId).toInstant()
            } catch (e: Throwable) {
                null
            }
            if (dateTime != null) return dateTime
            val date = try {
                LocalDate.parse(trimmed, formatter).atStartOfDay(zoneId).toInstant()
            } catch (e: Throwable) {
                null
            }
            if (date != null) return date
        }

        return null
    }

    /**
     * The date and time, joined by a space, go through parseInstant first. If that fails, the date
     * is parsed with localized styles and the time with 24-hour patterns. A blank time means
     * midnight, and a blank date returns null at this stage.
     */
    fun parseDateTime(dateValue: String, timeValue: String): Instant? {
        val datePart = dateValue.trim()
        val timePart = timeValue.trim()
        if (datePart.isBlank() && timePart.isBlank()) return null

        val combined = listOf(datePart, timePart).filter { it.isNotBlank() }.joinToString(" ")
        parseInstant(combined)?.let { return it }

        if (datePart.isBlank()) return null

        val zoneId = ZoneId.systemDefault()
        // distinct stops ruLocale from being tried twice when it is already the format locale.
        val locales = sequenceOf(getFormatLocale(), ruLocale).distinct().toList()
        val dateStyles = listOf(
            java.time.format.FormatStyle.SHORT,
            java.time.format.FormatStyle.MEDIUM,
            java.time.format.FormatStyle.LONG,
            java.time.format.FormatStyle.FULL
        )
        val timePatterns = listOf("HH:mm:ss", "H:mm:ss", "HH:mm", "H:mm")

        var date: LocalDate? = null
        // Locales form the outer loop, so every style in the format locale is tried before
        // ruLocale; the labeled break ends both loops at the first match.
        outer@ for (locale in locales) {
            for (style in dateStyles) {
                val formatter = DateTimeFormatter.ofLocalizedDate(style).withLocale(locale)
                date = try {
                    LocalDate.parse(datePart, formatter)
                } catch (e: Throwable) {
                    null
                }
                if (date != null) break@outer
            }
        }
        val safeDate = date ?: return null

        val time = if (timePart.isNotBlank()) {
            var parsedTime: java.time.LocalTime? = null
            for (pattern in timePatterns) {
                // Locale.ROOT suffices for digits and colons. The single-H patterns accept a
                // one-digit hour such as "9:05", after the two-digit forms fail.
                val formatter = DateTimeFormatter.ofPattern(pattern, Locale.ROOT)
                parsedTime = try {
                    java.time.LocalTime.parse(timePart, formatter)
                } catch (e: Throwable) {
                    null
                }
                if (parsedTime != null) break
            }
            // An unreadable non-blank time returns null from parseDateTime rather than defaulting
            // to midnight.
            parsedTime ?: return null
        } else {
            java.time.LocalTime.MIDNIGHT
        }

        return LocalDateTime.of(safeDate, time).atZone(zoneId).toInstant()
    }

    /**
     * With six or more digits, only the first six are read as hour, minute and second, whatever
     * the separators. Otherwise the text must be three colon-separated parts. LocalTime.of throws
     * on out-of-range values, such as minute 60, and that becomes null.
     */
    private fun parseLocalTime(value: String): java.time.LocalTime? {
        val trimmed = value.trim()
        if (trimmed.isEmpty()) return null
        val digitsOnly = trimmed.filter { it.isDigit() }
        if (digitsOnly.length >= 6) {
            val hour = digitsOnly.take(2).toIntOrNull() ?: return null
            val minute = digitsOnly.drop(2).take(2).toIntOrNull() ?: return null
            val second = digitsOnly.drop(4).take(2).toIntOrNull() ?: return null
            return try {
                java.time.LocalTime.of(hour, minute, second)
            } catch (e: Throwable) {
                null
            }
        }
        val parts = trimmed.split(':')
        // Minutes and seconds need at least two characters, so a partial "12:3:4" is rejected,
        // while a one-digit hour such as "1:23:45" is accepted.
        if (parts.size == 3 && parts[1].length >= 2 && parts[2].length >= 2) {
            val hour = parts[0].toIntOrNull() ?: return null
            val minute = parts[1].toIntOrNull() ?: return null
            val second = parts[2].toIntOrNull() ?: return null
            return try {
                java.time.LocalTime.of(hour, minute, second)
            } catch (e: Throwable) {
                null
            }
        }
        return null
    }

    /**
     * Holds the locale plus date and time patterns already converted for DateTimeFormatter.
     */
    private data class InternationalPrefs(
        val locale: Locale,
        val datePattern: String,
        val timePattern: String
    )

    /**
     * Pairs the read time in milliseconds with the result. A null result is cached too, so a
     * failed read is not retried for 30 seconds. Volatile lets the unlocked fast path see the
     * latest pair.
     */
    @Volatile
    private var cachedRegional: Pair<Long, InternationalPrefs?>? = null
    private val cacheLock = Any()

    /**
     * The date and time patterns are joined with a space. If no prefs exist or ofPattern rejects
     * the combination, the MEDIUM localized style in the format locale is used.
     */
    private fun getSystemDateTimeFormatter(): DateTimeFormatter {
        val prefs = getCachedRegionalSettings()
        val fromWin = prefs?.let {
            try {
                DateTimeFormatter.ofPattern("${it.datePattern} ${it.timePattern}", it.locale)
                    .withZone(ZoneId.systemDefault())
            } catch (e: Throwable) {
                null
            }
        }
        if (fromWin != null) return fromWin

        return DateTimeFormatter.ofLocalizedDateTime(java.time.format.FormatStyle.MEDIUM)
            .withLocale(getFormatLocale())
            .withZone(ZoneId.systemDefault())
    }

    /**
     * The fast path reads the volatile pair without locking. Under the lock the age is checked
     * again, so callers arriving together after expiry trigger a single reg query.
     */
    private fun getCachedRegionalSettings(): InternationalPrefs? {
        val os = System.getProperty("os.name").orEmpty()
        if (!os.startsWith("Windows", ignoreCase = true)) return null
        val now = System.currentTimeMillis()
        val cached = cachedRegional
        if (cached != null && now - cached.first < 30_000L) {
            return cached.second
        }
        synchronized(cacheLock) {
            val nowInner = System.currentTimeMillis()
            val cachedInner = cachedRegional
            if (cachedInner != null && nowInner - cachedInner.first < 30_000L) {
                return cachedInner.second
            }
            val value = readRegionalSettings()
            cachedRegional = Pair(nowInner, value)
            return value
        }
    }

    /**
     * The reg query output is merged with its error stream and waited on for up to 1200 ms. A
     * timeout kills the process. A timeout, a non-zero exit or any exception yields null.
     */
    private fun readRegionalSettings(): InternationalPrefs? {
        val output = try {
            val process = ProcessBuilder("reg", "query", "HKCU\\Control Panel\\International")
                .redirectErrorStream(true)
                .start()
            val finished = process.waitFor(1200, TimeUnit.MILLISECONDS)
            if (!finished) {
                process.destroyForcibly()
                null
            } else if (process.exitValue() != 0) {
                null
            } else {
                process.inputStream.bufferedReader().use { it.readText() }
            }
        } catch (e: Throwable) {
            null
        } ?: return null

        val map = LinkedHashMap<String, String>()
        // Value lines hold name, type and data separated by whitespace. The limit of 3 keeps
        // spaces inside the data, so "d MMMM yyyy" stays whole. Requiring a REG_ type skips the
        // key header and blank lines.
        for (line in output.lineSequence()) {
            val trimmed = line.trim()
            val parts = trimmed.split(Regex("\\s+"), limit = 3)
            if (parts.size == 3 && parts[1].startsWith("REG_")) {
                map[parts[0]] = parts[2].trim()
            }
        }

        // Without a short-date value the whole result is null, even if the time and locale values
        // exist.
        val shortDate = map["sShortDate"]?.takeIf { it.isNotBlank() } ?: return null
        // Every branch writes the run back with the same letter and count, so the date pattern
        // comes out equal to the stored text.
        val datePattern = convertPattern(shortDate) { ch, count ->
            when (ch) {
                'd' -> "d".repeat(count)
                'M' -> "M".repeat(count)
                'y' -> "y".repeat(count)
                'G' -> "G".repeat(count)
                else -> ch.toString().repeat(count)
            }
        }
        // sTimeFormat is preferred over sShortTime, with HH:mm:ss as the default. A run of 't' of
        // any length becomes one "a", so "h:mm:ss tt" becomes "h:mm:ss a".
        val timePattern = (map["sTimeFormat"] ?: map["sShortTime"])
            ?.takeIf { it.isNotBlank() }
            ?.let { convertPattern(it) { ch, count ->
                when (ch) {
                    'h' -> "h".repeat(count)
                    'H' -> "H".repeat(count)
                    'm' -> "m".repeat(count)
                    's' -> "s".repeat(count)
                    't' -> "a"
                    else -> ch.toString().repeat(count)
                }
            } }
            ?: "HH:mm:ss"

        val localeName = map["LocaleName"]?.takeIf { it.isNotBlank() }
        // An ill-formed tag gives a locale with an empty language, and that case also falls back
        // to the JVM format default.
        val locale = localeName?.let { Locale.forLanguageTag(it) }?.takeIf { it.language.isNotBlank() }
            ?: Locale.getDefault(Locale.Category.FORMAT)

        return InternationalPrefs(locale, datePattern, timePattern)
    }

    /**
     * Walks the pattern, grouping each run of one unquoted letter and passing the letter and run
     * length to map. For example, "dd.MM.yyyy" yields (d,2), (M,2), (y,4). Quoted text and
     * non-letters are copied unchanged.
     */
    private fun convertPattern(pattern: String, map: (Char, Int) -> String): String {
        val out = StringBuilder(pattern.length)
        var inQuotes = false
        var i = 0
        while (i < pattern.length) {
            val ch = pattern[i]
            if (ch == '\'') {
                out.append(ch)
                // A doubled quote is an escaped literal quote; both characters are copied and the
                // quoted state is left unchanged.
                if (i + 1 < pattern.length && pattern[i + 1] == '\'') {
                    out.append(pattern[i + 1])
                    i += 2
                    continue
                }
                inQuotes = !inQuotes
                i++
                continue
            }
            if (!inQuotes && ch.isLetter()) {
                var count = 1
                while (i + count < pattern.length && pattern[i + count] == ch) {
                    count++
                }
                out.append(map(ch, count))
                i += count
                continue
            }
            out.append(ch)
            i++
        }
        return out.toString()
    }
}
