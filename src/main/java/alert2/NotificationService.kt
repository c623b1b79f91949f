/*
 * Sends alerts and mail reports over several channels and holds the helpers that check mail
 * settings and turn mail errors into short codes. sendAlerts reads cached settings for Telegram,
 * webhook and push, runs each enabled channel in turn on the IO dispatcher and merges their
 * outcomes into one RemoteAlertSendResult. The mail path goes from sendFastMailReport or
 * sendTestEmail through sendFilesWithAttachments or sendEmailWithoutAttachments into sendEmail,
 * which wraps MailSender so failures come back as Result failures. validateFastMail,
 * normalizeEmail, isValidEmail and createSmtpProvider check settings, while describeErrorChain,
 * maskPasswords and classifyMailError reduce exceptions to loggable codes. The object keeps no
 * mutable state of its own; settings are read from AlertSettings on each call.
 */
package alert2

import analytics.reportAnalyticsEvent
import app.chart2.StringKey
import app.chart2.StringResources.getText
import app.dispatch.RuStoreKeys
import app.logging.Logger2
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.mail.AuthenticationFailedException
import javax.mail.MessagingException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object NotificationService {
    /**
     * Caps how many characters maskPasswords keeps before masking, so longer text is cut before
     * any pattern is applied.
     */
    private const val MAX_LOG_LENGTH = 200

    /**
     * Отправка в RuStore Push
     */
    @Throws(IOException::class)
    fun sendRuStorePush(payload: JSONObject): Boolean {
        val projectId = getRuStoreProjectId()
        val token = getRuStoreServiceToken()
        val url = URL("${AlertSettings.settings.getString("mobile.rustore.pushBaseUrl", "https://vkpns.rustore.ru").trimEnd('/')}/v1/projects/$projectId/messages:send")
        val connection = (url.openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"
            doOutput = true
            setRequestProperty("Authorization", "Bearer $token")
            setRequestProperty("Content-Type", "application/json; charset=utf-8")
            connectTimeout = 15000
            readTimeout = 15000
        }
        // The finally block disconnects even when writing or reading throws; the IOException still
        // reaches the caller, as @Throws declares.
        try {
            connection.outputStream.use { outputStream ->
                outputStream.write(payload.toString().toByteArray(Charsets.UTF_8))
            }
            // Reading responseCode sends the request and waits for the status; 2xx bodies come
            // from inputStream, others from errorStream, which may be null and then yields "".
            val code = connection.responseCode
            val responseText = (if (code in 200..299) {
                connection.inputStream.bufferedReader(Charsets.UTF_8)
            } else {
                connection.errorStream?.bufferedReader(Charsets.UTF_8)
            })?.use { it.readText() } ?: ""
            Logger2.info("RuStorePush", "response $code: $responseText")
            // A non-2xx status is logged and reported as false rather than thrown.
            return code in 200..299
        } finally {
            connection.disconnect()
        }
    }

    /**
     * Классификация ошибок почты
     */
    fun classifyMailError(error: Throwable): String {
        // The whole cause chain, including MessagingException next exceptions, is flattened and
        // lowercased, so fragments from nested causes are matched too.
        val message = describeErrorChain(error).lowercase(Locale.ROOT)
        // Branches are tested in order and the first match wins; a message holding both "535" and
        // "connection" gives auth_failed, not smtp_connect.
        return when {
            error is AuthenticationFailedException ||
                message.contains("authenticationfailed") ||
                message.contains("535") ||
                message.contains("534") ||
                message.contains("invalid login") ||
                message.contains("username and password") -> "auth_failed"
            // Any message that contains both words "domain" and "address" anywhere in the chain
            // lands in bad_email_format.
            message.contains("missing final") ||
                (message.contains("domain") && message.contains("address")) ||
                message.contains("bad_email_format") ||
                error.message == "bad_email_format" -> "bad_email_format"
            message.contains("unknownhost") ||
                message.contains("enotfound") ||
                message.contains("no address associated") -> "smtp_unreachable"
            // Timeouts are tested before the connect branch, so "connect timed out" becomes
            // smtp_timeout.
            message.contains("timeout") ||
                message.contains("timed out") ||
                message.contains("sockettimeout") -> "smtp_timeout"
            message.contains("sslhandshake") ||
                message.contains("certificate") ||
                message.contains("pkix") ||
                message.contains("javax.net.ssl") -> "smtp_ssl"
            message.contains("connect") ||
                message.contains("connection") ||
                message.contains("network is unreachable") ||
                message.contains("failed to connect") -> "smtp_connect"
            else -> {
                // Internal codes raised elsewhere with the code itself as the message pass through
                // unchanged.
                if (error.message in listOf(
                        "fast_mail_disabled",
                        "mail_credentials_missing",
                        "mail_recipients_missing",
                        "smtp_host_required",
                        "attachment_too_large",
                        "bad_email_format"
                    )
                ) {
                    // The !! cannot fail here because the message just matched a non-null list
                    // entry.
                    error.message!!
                } else {
                    // The chain text is masked and then cut to 120 characters; maskPasswords
                    // returns "unknown" for empty text, which maps to plain "send_failed".
                    val stack2 = describeErrorChain(error).maskPasswords().take(120)
                    if (stack2.isBlank() || stack2 == "unknown") "send_failed" else "send_failed:$stack2"
                }
            }
        }
    }

    /**
     * Валидация почты для быстрой настройки
     */
    @JvmStatic
    fun validateFastMail(
        enabled: Boolean,
        legalAccepted: Boolean,
        user: String,
        password: String,
        recipients: List<String>,
        smtpHost: String,
        port: Int,
        startTls: Boolean
    ): StringKey? = when {
        // Rules are checked in order and the first failing one's key is returned; null means every
        // rule passed.
        !enabled -> StringKey.MOBILE_FAST_MAIL_STATUS_NEED_ENABLE
        !legalAccepted -> StringKey.MOBILE_FAST_MAIL_STATUS_NEED_LEGAL
        user.isBlank() -> StringKey.MOBILE_FAST_MAIL_STATUS_NEED_LOGIN
        !isValidEmail(user) -> StringKey.MOBILE_FAST_MAIL_STATUS_NEED_EMAIL_FORMAT
        // isEmpty rather than isBlank, so a password made only of spaces passes this rule.
        password.isEmpty() -> StringKey.MOBILE_FAST_MAIL_STATUS_NEED_PASSWORD
        // Recipients are normalized and blank ones ignored; at least one non-empty address must
        // remain.
        recipients.map { normalizeEmail(it) }.filter { it.isNotEmpty() }.isEmpty() -> StringKey.MOBILE_FAST_MAIL_STATUS_NEED_RECIPIENT
        recipients.map { normalizeEmail(it) }.any { it.isNotEmpty() && !isValidEmail(it) } -> StringKey.MOBILE_FAST_MAIL_STATUS_NEED_EMAIL_FORMAT
        // Only whether an endpoint resolves matters here; the resolved endpoint itself is
        // discarded.
        createSmtpProvider(startTls, user, smtpHost, port) !is EndpointFound -> StringKey.MOBILE_FAST_MAIL_STATUS_NEED_SMTP
        else -> null
    }

    /**
     * Описание цепочки ошибок
     */
    fun describeErrorChain(error: Throwable): String {
        // A LinkedHashSet keeps the first-seen order and drops repeats, so a wrapper that repeats
        // its cause's message contributes it once.
        val result = linkedSetOf<String>()
        var current: Throwable? = error
        var depth = 0
        // At most 6 causes are walked, and for each MessagingException at most 3 next exceptions,
        // which bounds long or cyclic chains.
        while (current != null && depth < 6) {
            val message = current.message?.trim()
            if (!message.isNullOrEmpty()) {
                result += message
            }
            if (current is MessagingException) {
                var next = current.nextException
                var nextDepth = 0
                while (next != null && nextDepth < 3) {
                    val nextMessage = next.message?.trim()
                    if (!nextMessage.isNullOrEmpty()) {
                        result += nextMessage
                    }
                    // The next-exception walk stops at the first one that is not a
                    // MessagingException, after its message is recorded.
                    val messagingNext = next as? MessagingException ?: break
                    next = messagingNext.nextException
                    nextDepth += 1
                }
            }
            current = current.cause
            depth += 1
        }
        // Returns an empty string when no exception in the chain has a message.
        return result.joinToString(" | ")
    }

    /**
     * Проверка наличия каналов оповещения
     */
    fun hasAlertChannel(includePush: Boolean): Boolean {
        // Uses the same readiness rules that sendAlerts uses to decide attempts; Telegram defaults
        // to enabled, webhook and push to disabled.
        val telegramReady = AlertSettings.getCachedBoolean("mobile.alert.telegram", true) && run {
            val token = AlertSettings.getTelegramToken().trim()
            val chat = AlertSettings.getTelegramChat().trim()
            token.isNotEmpty() && chat.isNotEmpty()
        }
        val webhookReady = AlertSettings.getCachedBoolean("mobile.alert.webhook", false) && run {
            val target = AlertSettings.settings.getString("mobile.alert.webhookUrl", "").trim()
            target.isNotBlank()
        }
        // Push also needs the caller to ask for it and at least one stored recipient.
        val pushReady = includePush && AlertSettings.getCachedBoolean("mobile.alert.push", false) && RecipientStore.loadRecipients().isNotEmpty()
        return telegramReady || webhookReady || pushReady
    }

    /**
     * Валидация email
     */
    fun isValidEmail(raw: String): Boolean {
        // The address is normalized first, so surrounding spaces, non-breaking spaces, a fullwidth
        // at sign or zero-width characters do not cause rejection.
        val trimmed = normalizeEmail(raw)
        val at = trimmed.indexOf('@')
        // Splits at the first '@' and needs at least one character on each side; "user@mail" later
        // fails because the domain has no dot, and "user@.ru" because it starts with one.
        if (at <= 0 || at >= trimmed.lastIndex) return false
        val local = trimmed.substring(0, at)
        val domain = trimmed.substring(at + 1)
        if (local.isEmpty() || domain.isEmpty()) return false
        if (local.startsWith(".") || local.endsWith(".")) return false
        if (domain.startsWith(".") || domain.endsWith(".")) return false
        if (domain.contains("..")) return false
        if (!domain.contains('.')) return false
        // A domain made only of punctuation, such as "-.-", is rejected.
        return domain.any { it.isLetterOrDigit() }
    }

    /**
     * Нормализация email
     */
    @JvmStatic
    fun normalizeEmail(raw: String): String = raw.trim()
        .replace('\u00A0', ' ')
        .replace('\uFF20', '@')
        .replace(Regex("[\\u200B-\\u200D\\uFEFF]"), "")
        .replace("\\s+".toRegex(), "")

    /**
     * Нормализация списка получателей
     */
    fun normalizeRecipients(raw: List<String>): List<String> {
        val unique = linkedSetOf<String>()
        raw.forEach { value ->
            value.split(',', ';')
                .map { normalizeEmail(it) }
                .filter { it.isNotEmpty() }
                .forEach { unique.add(it) }
        }
        return unique.toList()
    }

    /**
     * Получение ID проекта RuStore
     */
    fun getRuStoreProjectId(): String {
        // Reflection turns a missing field, a null or non-String value, or any access error into
        // an empty string instead of an exception.
        val projectIdValue = runCatching {
            RuStoreKeys::class.java.getField("RUSTORE_PUSH_PROJECT_ID").get(null) as? String
        }.getOrNull()?.trim().orEmpty()
        // The literal text "null" is treated as unset, like a blank value.
        if (projectIdValue.isBlank() || projectIdValue == "null") return ""
        return projectIdValue
    }

    /**
     * Создание SMTP провайдера
     */
    fun createSmtpProvider(startTls: Boolean, loginEmail: String, customHost: String, port: Int): SmtpEndpointResolution {
        // A non-blank custom host takes precedence over deriving a provider from the login
        // address.
        val customHostTrimmed = customHost.trim()
        return if (customHostTrimmed.isNotEmpty()) {
            // A port outside 1..65535, such as 0, falls back to 587 with STARTTLS or 465 without
            // it.
            val port = when {
                port in 1..65535 -> port
                startTls -> 587
                else -> 465
            }
            EndpointFound(
                SmtpEndpoint(
                    startTls = startTls,
                    host = customHostTrimmed,
                    providerClass = "custom",
                    port = port
                )
            )
        } else {
            // The domain is taken after the first '@'; "user@" or "@x.ru" yields "" and so
            // HostRequired.
            val email = loginEmail.trim().lowercase(Locale.ROOT)
            val at = email.indexOf('@')
            val domain = if (at > 0 && at < email.lastIndex) email.substring(at + 1) else ""
            when {
                domain.isEmpty() -> HostRequired()
                // Known providers always get port 465 with startTls false, whatever startTls was
                // passed; "yandex." covers any Yandex domain, such as yandex.com.
                domain == "ya.ru" || domain.startsWith("yandex.") -> EndpointFound(
                    SmtpEndpoint(
                        startTls = false,
                        host = "smtp.yandex.ru",
                        providerClass = "yandex",
                        port = 465
                    )
                )
                domain == "mail.ru" || domain == "inbox.ru" || domain == "bk.ru" || domain == "list.ru" -> EndpointFound(
                    SmtpEndpoint(
                        startTls = false,
                        host = "smtp.mail.ru",
                        providerClass = "mailru",
                        port = 465
                    )
                )
                domain == "gmail.com" || domain == "googlemail.com" || domain.startsWith("gmail.") -> EndpointFound(
                    SmtpEndpoint(
                        startTls = false,
                        host = "smtp.gmail.com",
                        providerClass = "gmail",
                        port = 465
                    )
                )
                else -> HostRequired()
            }
        }
    }

    /**
     * Маскировка паролей
     */
    fun String?.maskPasswords(): String {
        val message = this?.take(MAX_LOG_LENGTH)?.trim().orEmpty()
        if (message.isEmpty()) return "unknown"
        // Text after "password=" or "pass:" in any case, up to the next " |" separator from
        // describeErrorChain or the end, becomes "***"; "password=abc | timeout" turns into
        // "password=*** | timeout", then line breaks collapse to single spaces.
        return message
            .replace(Regex("(?i)password[=:].*?(?=\\s\\||$)"), "password=***")
            .replace(Regex("(?i)pass[=:].*?(?=\\s\\||$)"), "pass=***")
            .replace("[\r\n]+".toRegex(), " ")
    }

    /**
     * Получение токена сервиса RuStore
     */
    fun getRuStoreServiceToken(): String {
        // Follows the same reflection and blank or "null" rules as getRuStoreProjectId.
        val tokenRaw = runCatching {
            RuStoreKeys::class.java.getField("RUSTORE_PUSH_SERVICE_TOKEN").get(null) as? String
        }.getOrNull()?.trim().orEmpty()
        if (tokenRaw.isBlank() || tokenRaw == "null") return ""
        return tokenRaw
    }

    /**
     * Проверка лимита вложений
     */
    fun isWithinAttachmentLimit(files: ArrayList<File>): Boolean {
        // Missing files count as 0 bytes; the limit is 20 MiB, 20,971,520 bytes, and a total of
        // exactly that still passes.
        val totalBytes = files.fold(0L) { acc, file -> acc + if (file.exists()) file.length() else 0L }
        return totalBytes <= 20L * 1024L * 1024L
    }

    /**
     * Отправка оповещений
     */
    suspend fun sendAlerts(payload: ViolationRemotePayload): RemoteAlertSendResult {
        // Channels run one after another, Telegram, then webhook, then push, each recording its
        // own success flag.
        val telegramEnabled = AlertSettings.getCachedBoolean("mobile.alert.telegram", true)
        val telegramToken = AlertSettings.getTelegramToken().trim()
        val telegramChat = AlertSettings.getTelegramChat().trim()
        val telegramAttempted = telegramEnabled && telegramToken.isNotEmpty() && telegramChat.isNotEmpty()
        val telegramSucceeded = if (telegramAttempted) {
            withContext(Dispatchers.IO) {
                sendTelegramAlert(payload)
            }
        } else {
            false
        }

        val webhookEnabled = AlertSettings.getCachedBoolean("mobile.alert.webhook", false)
        val webhookUrl = AlertSettings.settings.getString("mobile.alert.webhookUrl", "").trim()
        val webhookAttempted = webhookEnabled && webhookUrl.isNotBlank()
        val webhookSucceeded = if (webhookAttempted) {
            withContext(Dispatchers.IO) {
                sendWebhook(webhookUrl, payload)
            }
        } else {
            false
        }

        // When push is disabled, a default RemoteAlertSendResult supplies the push fields and the
        // message.
        val pushResult = if (AlertSettings.getCachedBoolean("mobile.alert.push", false)) {
            // The threshold text is built from the first violation only and is empty when there
            // are none.
            val firstViolation = payload.violations.firstOrNull()
            val thresholdText = firstViolation?.let { violation ->
                val minBound = violation.minBound
                val maxBound = violation.maxBound
                val unitSuffix = if (violation.unit.isBlank()) "" else " ${violation.unit}"
                when {
                    // The upper bound is tested first; value 31.26, max 30.0 and unit "C" give
                    // "name: 31.3 C > 30.0 C".
                    maxBound != null && violation.value > maxBound -> "${violation.channelName}: ${violation.value.formatOneDecimal()}$unitSuffix > ${maxBound.formatOneDecimal()}$unitSuffix"
                    minBound != null && violation.value < minBound -> "${violation.channelName}: ${violation.value.formatOneDecimal()}$unitSuffix < ${minBound.formatOneDecimal()}$unitSuffix"
                    else -> "${violation.channelName}: ${violation.value.formatOneDecimal()}$unitSuffix"
                }
            }.orEmpty()
            // Several keys carry the same value under two names (body/message, sN/serial,
            // objName/object).
            PushSender.send(
                mapOf(
                    "title" to payload.title,
                    "body" to payload.body,
                    "message" to payload.body,
                    "alarm" to if (payload.alarm) "1" else "0",
                    "sN" to payload.serialNumber.toString(),
                    "serial" to payload.serialNumber.toString(),
                    "objName" to payload.objectName,
                    "object" to payload.objectName,
                    "threshold" to thresholdText,
                    "timestamp" to payload.timestampIso,
                    "ptype" to "1"
                )
            )
        } else {
            RemoteAlertSendResult()
        }

        // Webhook and Telegram flags come from local results, while the push flags and the message
        // come from the push result.
        return RemoteAlertSendResult(
            pushAttempted = pushResult.pushAttempted,
            pushSucceeded = pushResult.pushSucceeded,
            webhookAttempted = webhookAttempted,
            webhookSucceeded = webhookSucceeded,
            telegramAttempted = telegramAttempted,
            telegramSucceeded = telegramSucceeded,
            message = pushResult.message
        )
    }

    /**
     * Форматирование до одного знака после запятой
     */
    fun Double.formatOneDecimal(): String =
        String.format(Locale.US, "%.1f", this)

    /**
     * Отправка файлов с вложениями
     */
    @JvmName("sendFilesWithAttachments") // the Java continuations (Save/Load/ClearContinuation) call it by this name
    suspend fun sendFilesWithAttachments(subject: String, body: String, attachments: ArrayList<MailAttachment>): Result<SmtpEndpoint> {
        // Missing files and directories are dropped silently, and the size limit is checked only
        // on what remains.
        val existingAttachments = attachments.filter { it.file.exists() && it.file.isFile }
        if (!isWithinAttachmentLimit(existingAttachments.mapTo(ArrayList()) { it.file })) {
            // This failure message is one of the internal codes that classifyMailError passes
            // through unchanged.
            return Result.failure(IllegalStateException("attachment_too_large"))
        }

        return sendEmail(subject, body, existingAttachments)
    }

    /**
     * Отправка email
     */
    @JvmName("sendEmail") // the Java continuations (Save/Load/ClearContinuation) call it by this name
    suspend fun sendEmail(subject: String, body: String, attachments: List<MailAttachment>): Result<SmtpEndpoint> {
        // Runs on the IO dispatcher; runCatching turns exceptions from MailSender and from
        // getOrThrow on its Result into Result.failure, and success carries the endpoint used.
        return withContext(Dispatchers.IO) {
            runCatching {
                MailSender(subject, attachments, body).send().getOrThrow()
            }
        }
    }

    /**
     * Отправка email без вложений
     */
    @JvmName("sendEmailWithoutAttachments") // the Java continuations (Save/Load/ClearContinuation) call it by this name
    suspend fun sendEmailWithoutAttachments(subject: String, body: String): Result<SmtpEndpoint> {
        return sendEmail(subject, body, emptyList())
    }

    /**
     * Отправка отчета Fast Mail
     */
    suspend fun sendFastMailReport(files: List<MailAttachment>, extraText: String): SendOutcome {
        // Checks run in order: configuration, at least one existing file, then size; only the size
        // failure emits an analytics event.
        if (!AlertSettings.isMailConfigured()) {
            return SendOutcome(false, "not_configured")
        }
        val existingFiles = files.filterTo(ArrayList()) { it.file.exists() && it.file.isFile }
        if (existingFiles.isEmpty()) {
            return SendOutcome(false, "file_missing")
        }
        if (!isWithinAttachmentLimit(existingFiles.mapTo(ArrayList()) { it.file })) {
            reportAnalyticsEvent("fast_mail_send", mapOf("success" to false))
            return SendOutcome(false, "attachment_too_large")
        }
        val fileNames = existingFiles.map { it.displayName }
        // One file uses its display name as the label; several use a localized text with the
        // count.
        val reportLabel = if (fileNames.size == 1) {
            fileNames.first()
        } else {
            getText(StringKey.MOBILE_FAST_MAIL_SUBJECT_MULTI, fileNames.size.toString())
        }
        // A blank configured template falls back to the default text.
        val template = AlertSettings.settings
            .getString("mobile.mail.subjectTemplate", "\u041e\u0442\u0447\u0451\u0442 EClerk: %filename%")
            .ifBlank { "\u041e\u0442\u0447\u0451\u0442 EClerk: %filename%" }
        // The placeholder is matched case-insensitively, so "%FileName%" is replaced too.
        val subjectText = template.replace("%filename%", reportLabel, ignoreCase = true)
        // The timestamp uses the device's default locale and the current time.
        val generatedAt = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(Date())
        // The body is an intro, a numbered file list starting at 1, the send time and, when given,
        // the trimmed extra text.
        val bodyText = buildString {
            append(getText(StringKey.MOBILE_FAST_MAIL_BODY_INTRO))
            append("\n\n")
            append(getText(StringKey.MOBILE_FAST_MAIL_BODY_FILES_HEADER))
            append('\n')
            fileNames.forEachIndexed { index, name ->
                append("${index + 1}. $name")
                append('\n')
            }
            append('\n')
            append(getText(StringKey.MOBILE_FAST_MAIL_BODY_SENT_AT, generatedAt))
            append('\n')
            if (extraText.isNotBlank()) {
                append('\n')
                append(extraText.trim())
                append('\n')
            }
        }
        // On success the provider is added to the analytics event when non-blank; on failure the
        // raw exception message, or "send_failed" when blank, becomes the reason.
        return sendFilesWithAttachments(subjectText, bodyText, existingFiles).fold(
            onSuccess = { endpoint ->
                reportAnalyticsEvent(
                    "fast_mail_send",
                    buildMap {
                        put("success", true)
                        endpoint.providerClass.takeIf { it.isNotBlank() }?.let { put("provider", it) }
                    }
                )
                SendOutcome(true, providerClass = endpoint.providerClass)
            },
            onFailure = { error ->
                reportAnalyticsEvent("fast_mail_send", mapOf("success" to false))
                SendOutcome(
                    false,
                    error.message?.takeIf { it.isNotBlank() } ?: "send_failed"
                )
            }
        )
    }

    /**
     * Отправка тестового email
     */
    suspend fun sendTestEmail(): SendOutcome {
        // A test send needs only configured mail settings and carries no attachments.
        if (!AlertSettings.isMailConfigured()) {
            return SendOutcome(false, "not_configured")
        }
        val subject = getText(StringKey.MOBILE_FAST_MAIL_TEST)
        val body = getText(StringKey.MOBILE_FAST_MAIL_TEST_BODY) + "\n"
        // Success also emits "fast_mail_configured" in addition to the usual send event.
        return sendEmailWithoutAttachments(subject, body).fold(
            onSuccess = { endpoint ->
                reportAnalyticsEvent("fast_mail_configured", emptyMap())
                reportAnalyticsEvent(
                    "fast_mail_send",
                    buildMap {
                        put("success", true)
                        endpoint.providerClass.takeIf { it.isNotBlank() }?.let { put("provider", it) }
                    }
                )
                SendOutcome(true, providerClass = endpoint.providerClass)
            },
            onFailure = { error ->
                reportAnalyticsEvent("fast_mail_send", mapOf("success" to false))
                SendOutcome(
                    false,
                    error.message?.takeIf { it.isNotBlank() } ?: "send_failed"
                )
            }
        )
    }
}
