/*
 * Sends an alarm payload to remote targets: a Telegram chat as a form post, a webhook as JSON, or
 * pushes through PushSyncer. Both HTTP senders build a body and pass it to postBody, which counts
 * only a 2xx reply as sent. Any exception inside them is logged and turns into false.
 */
package alert2

import app.logging.Logger2
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONArray
import org.json.JSONObject

/**
 * Sends the payload text to the Telegram chat from the alert settings (Bot API sendMessage).
 */
internal fun sendTelegramAlert(payload: ViolationRemotePayload): Boolean = runCatching {
    val baseUrl = AlertSettings.settings.getString("mobile.alert.telegramBaseUrl", "https://api.telegram.org").trimEnd('/')
    // Both values are URL-encoded because the form joins fields with & and =, and the title and
    // body go on separate lines.
    val form = "chat_id=" + URLEncoder.encode(AlertSettings.getTelegramChat().trim(), "UTF-8") +
        "&text=" + URLEncoder.encode("${payload.title}\n${payload.body}", "UTF-8")
    postBody("$baseUrl/bot${AlertSettings.getTelegramToken().trim()}/sendMessage", form, "application/x-www-form-urlencoded")
}.onFailure { Logger2.warn("Telegram", "send failed: ${it.message}", null) }.getOrDefault(false)

/**
 * Posts the payload as JSON to the webhook URL.
 */
internal fun sendWebhook(url: String, payload: ViolationRemotePayload): Boolean = runCatching {
    val json = JSONObject()
        .put("alarm", payload.alarm)
        .put("title", payload.title)
        .put("body", payload.body)
        .put("deviceName", payload.deviceName)
        .put("serialNumber", payload.serialNumber)
        .put("objectName", payload.objectName)
        .put("timestamp", payload.timestampIso)
        .put("violations", JSONArray(payload.violations.map {
            // A missing bound becomes JSONObject.NULL, so the key is still written with a JSON
            // null; putting a Kotlin null would remove the key.
            JSONObject().put("channelName", it.channelName).put("value", it.value).put("unit", it.unit)
                .put("minBound", it.minBound ?: JSONObject.NULL).put("maxBound", it.maxBound ?: JSONObject.NULL)
        }))
    postBody(url, json.toString(), "application/json; charset=utf-8")
}.onFailure { Logger2.warn("Webhook", "send failed: ${it.message}", null) }.getOrDefault(false)

/**
 * Sends a push with the given data to the stored recipients (PushSyncer, which records each one's delivery).
 */
object PushSender {
    suspend fun send(data: Map<String, String>): RemoteAlertSendResult {
        // With no RuStore project id or service token, nothing is sent and no recipients are
        // counted.
        if (NotificationService.getRuStoreProjectId().isEmpty() || NotificationService.getRuStoreServiceToken().isEmpty()) {
            return RemoteAlertSendResult(message = "rustore_not_configured")
        }
        val result = PushSyncer.syncMessages(data)
        // For example, 3 targets with 2 delivered gives "push_failed"; 0 targets gives an empty
        // message.
        return RemoteAlertSendResult(
            pushAttempted = result.targets,
            pushSucceeded = result.successCount,
            message = if (result.successCount < result.targets) "push_failed" else "",
        )
    }
}

/**
 * Exceptions are not caught here; they reach the callers' runCatching.
 */
private fun postBody(url: String, body: String, contentType: String): Boolean {
    val connection = (URL(url).openConnection() as HttpURLConnection).apply {
        requestMethod = "POST"
        doOutput = true
        setRequestProperty("Content-Type", contentType)
        connectTimeout = 15000
        readTimeout = 15000
    }
    connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
    // Reading responseCode sends the request, and disconnect runs even if that read throws.
    return try { connection.responseCode in 200..299 } finally { connection.disconnect() }
}
