/*
 * Query helpers for the FGIS verification registry, with no mutable state between calls.
 * requestVerification picks a registry profile from the device's logged date and runs the check on
 * the IO dispatcher. httpGet and httpGetWithRetry fetch response text, throwing HttpException on
 * non-2xx codes. parseDate, parseZonedDate and formatDate reduce many date and timestamp shapes to
 * a Moscow calendar day shown as dd.MM.yyyy. normalizeUrl and canonicalGostUrl turn links into
 * https URLs on the fgis.gost.ru host, or null.
 */
package app.meter

import app.device.Device
import app.settings.VerificationSuspendTask
import app.verification.verificationCheck
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.nio.charset.StandardCharsets
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Locale

object RegistryClient {
    /**
     * Dates strictly before this pick the first profile in requestVerification; 2021-01-01 itself
     * takes the second.
     */
    private val cutoffDate: LocalDate = LocalDate.of(2021, 1, 1)

    /**
     * Tolerates unknown fields and non-strict JSON syntax when decoding registry payloads.
     */
    val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    /**
     * Order matters: parseDate tries these in turn, and its dotted-prefix step reuses only the
     * first two.
     */
    private val dateFormats = listOf(
        DateTimeFormatter.ofPattern("d.M.yyyy"),
        DateTimeFormatter.ofPattern("dd.MM.yyyy"),
        DateTimeFormatter.ISO_LOCAL_DATE,
    )

    private val displayDateFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy")
    val moscowZone: ZoneId = ZoneId.of("Europe/Moscow")

    suspend fun requestVerification(device: Device): RequestResult {
        val guidForRequest = device.serialNumber.toString().trim()

        // The registry type depends on whether the device was manufactured before the cutoff date
        val verificationDate = device.record.logTime.atZone(ZoneId.systemDefault()).toLocalDate()
        val profile = if (verificationDate.isBefore(cutoffDate)) "61870-15" else "80931-21"

        return withContext(Dispatchers.IO, verificationCheck(guidForRequest, profile))
    }

    /** The FGIS registry check of one meter: [sikontr] is its serial number, [arshin] its type's registry number. */
    suspend fun checkVerification(sikontr: String, arshin: String): RequestResult =
        VerificationSuspendTask(sikontr, arshin).invoke(null) as RequestResult

    fun formatDate(value: String?): String? {
        val trimmed = value?.trim().orEmpty()
        if (trimmed.isEmpty()) return null
        val parsed = parseDate(trimmed)
        return parsed?.format(displayDateFormatter) ?: trimmed
    }

    /**
     * Blocking call, so callers should be on an I/O thread; the error body is kept in the
     * exception so callers can inspect the registry's message.
     */
    fun httpGet(url: String): String {
        val connection = (URL(url).openConnection() as HttpURLConnection).apply {
            requestMethod = "GET"
            connectTimeout = 12_000
            readTimeout = 28_000
            setRequestProperty("Accept", "application/json,text/json,*/*")
            setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) EClerk/2.0")
        }

        return try {
            val code = connection.responseCode
            // Non-2xx responses carry their body on errorStream, which may be null, so the payload
            // falls back to an empty string.
            val stream = if (code in 200..299) connection.inputStream else connection.errorStream
            val payload = stream?.bufferedReader(StandardCharsets.UTF_8)?.use { reader -> reader.readText() }.orEmpty()
            if (code !in 200..299) {
                throw HttpException(code, payload)
            }
            payload
        } finally {
            // Runs on success and on throw, so no connection stays open.
            connection.disconnect()
        }
    }

    /**
     * Only HttpException is retried; any other exception, such as a timeout, leaves on the first
     * attempt, and maxAttempts of zero or less throws IllegalStateException at once.
     */
    suspend fun httpGetWithRetry(url: String, maxAttempts: Int): String {
        var attempt = 0
        var lastError: Exception? = null
        while (attempt < maxAttempts) {
            try {
                return httpGet(url)
            } catch (e: HttpException) {
                lastError = e
                // Server errors and 429 may pass on a later try; other codes, such as 404, are
                // thrown at once.
                val retryable = e.code in 500..599 || e.code == 429
                if (!retryable || attempt == maxAttempts - 1) throw e
                // Backoff grows linearly: with maxAttempts 3 the waits are 800 ms then 1600 ms,
                // and the third failure is thrown without waiting.
                delay(800L * (attempt + 1))
            }
            attempt++
        }
        throw lastError ?: IllegalStateException("httpGetWithRetry failed")
    }

    fun normalizeUrl(raw: String?): String? {
        val value = raw?.trim().orEmpty()
        if (value.isEmpty()) return null
        if (value.startsWith("/")) {
            return "https://fgis.gost.ru" + value
        }
        if (value.length >= 7 && value.substring(0, 7).equals("http://", ignoreCase = true)) {
            return "https://${value.substring(7)}"
        }
        if (value.startsWith("https://", ignoreCase = true)) {
            return value
        }
        return null
    }

    /**
     * Each parser is tried in turn and the first success wins; every result is the Moscow calendar
     * day, so "2023-05-01T22:30:00Z" gives 2023-05-02.
     */
    fun parseZonedDate(value: String): LocalDate? {
        return runCatching {
            Instant.parse(value).atZone(moscowZone).toLocalDate()
        }.getOrNull() ?: runCatching {
            OffsetDateTime.parse(value).atZoneSameInstant(moscowZone).toLocalDate()
        }.getOrNull() ?: runCatching {
            LocalDateTime.parse(value, DateTimeFormatter.ISO_LOCAL_DATE_TIME).atZone(moscowZone).toLocalDate()
        }.getOrNull() ?: runCatching {
            // Covers "2023-05-01 10:00:00", with a space where ISO expects T.
            LocalDateTime.parse(value.replace(' ', 'T'), DateTimeFormatter.ISO_LOCAL_DATE_TIME)
                .atZone(moscowZone)
                .toLocalDate()
        }.getOrNull()
    }

    /**
     * Returns the first key whose value, or first element if it is an array, is non-blank after
     * trimming; JSON null gives a null content and is skipped.
     */
    fun firstNonBlankString(obj: JsonObject, vararg keys: String): String? {
        for (key in keys) {
            val value = obj[key]
            val stringValue = when (value) {
                is JsonArray -> value.firstOrNull()?.jsonPrimitive?.contentOrNull
                null -> null
                else -> value.jsonPrimitive.contentOrNull
            }?.trim()
            if (!stringValue.isNullOrEmpty()) return stringValue
        }
        return null
    }

    fun parseDate(value: String?): LocalDate? {
        // Non-breaking spaces become ordinary spaces so that the trims and the space checks below
        // see them.
        var raw = value?.trim()?.replace('\u00A0', ' ')?.trim().orEmpty()
        if (raw.isEmpty()) return null

        for (formatter in dateFormats) {
            try {
                return LocalDate.parse(raw, formatter)
            } catch (_: DateTimeParseException) {
            }
        }

        // Accepts trailing text after a dotted date, so "05.03.2022 г." gives 2022-03-05.
        Regex("^(\\d{1,2}\\.\\d{1,2}\\.\\d{4})").find(raw)?.groupValues?.getOrNull(1)?.let { prefix ->
            for (formatter in dateFormats.take(2)) {
                try {
                    return LocalDate.parse(prefix, formatter)
                } catch (_: DateTimeParseException) {
                }
            }
        }

        Regex("^(\\d{4}-\\d{2}-\\d{2})").find(raw)?.groupValues?.getOrNull(1)?.let { prefix ->
            if (raw.length > 10 && (raw.indexOf('T', ignoreCase = true) >= 0 || raw.contains(' '))) {
                parseZonedDate(raw)?.let { return it }
            }
            try {
                return LocalDate.parse(prefix, DateTimeFormatter.ISO_LOCAL_DATE)
            } catch (_: DateTimeParseException) {
            }
        }

        parseZonedDate(raw)?.let { return it }

        // Numeric values are treated as epoch milliseconds or epoch seconds
        raw.toLongOrNull()?.let { value ->
            when {
                // 1700000000 is below the millisecond bound, so it is read as seconds:
                // 2023-11-14T22:13:20Z, which is 2023-11-15 in Moscow; values under 1e9, such as
                // 20230501, fall through to null.
                value >= 1_000_000_000_000L -> return Instant.ofEpochMilli(value).atZone(moscowZone).toLocalDate()
                value >= 1_000_000_000L -> return Instant.ofEpochSecond(value).atZone(moscowZone).toLocalDate()
                else -> Unit
            }
        }

        return null
    }

    fun canonicalGostUrl(url: String?): String? {
        val input = url?.trim().orEmpty()
        if (input.isEmpty()) return null
        val uri = runCatching { URI(input) }.getOrNull() ?: return null
        if (!uri.scheme.equals("https", ignoreCase = true)) return null
        val host = uri.host?.lowercase(Locale.ROOT) ?: return null
        if (host != "fgis.gost.ru" && host != "www.fgis.gost.ru") return null

        // The raw, still-encoded path, query and fragment are used so that percent-escapes survive
        // the rebuild.
        val path = (uri.rawPath ?: uri.path).orEmpty().ifEmpty { "/" }
        return buildString {
            append("https://")
            append(host)
            // The default port is -1 and 443 is implied by https, so only other ports are written.
            if (uri.port > 0 && uri.port != 443) {
                append(':')
                append(uri.port)
            }
            append(path)
            uri.rawQuery?.takeIf { it.isNotEmpty() }?.let {
                append('?')
                append(it)
            }
            uri.rawFragment?.takeIf { it.isNotEmpty() }?.let {
                append('#')
                append(it)
            }
        }
    }
}
