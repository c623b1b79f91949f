/*
 * Sends a push to each stored recipient and writes every attempt back into the recipient file.
 * syncMessages loads the recipients and skips any whose trimmed id equals the token stored in the
 * settings. It picks a channel from each recipient's provider, but only RUSTORE really sends,
 * while FIREBASE always counts as not delivered. After each attempt it re-reads the store, stamps
 * that recipient with the run's timestamp and SENT or NOT_SENT, and rewrites the file before
 * moving on. The returned SyncResult counts recipients attempted and pushes delivered.
 */
package alert2

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object PushSyncer {

    /**
     * Formats in the system default zone, so stamps show local wall-clock time.
     */
    private val timestampFormat = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss")
        .withZone(ZoneId.systemDefault())

    suspend fun syncMessages(payload: Map<String, Any?>): SyncResult {
        val recipients = RecipientStore.loadRecipients()

        val settings = AlertSettings.settings
        // A missing or blank setting gives null, so no recipient is skipped.
        val alertInstanceToken = settings.getString("mobile.rustore.token", "")
            .trim()
            .takeIf { it.isNotBlank() }

        val skippedTokens = buildSet {
            alertInstanceToken?.let(::add)
        }

        var targets = 0
        var successes = 0
        // Taken once per run, so every recipient updated in this run gets the same stamp.
        val timestamp = timestampFormat.format(Instant.now())

        recipients.forEach { recipient ->
            if (skippedTokens.contains(recipient.id.trim())) return@forEach
            targets++

            val provider = recipient.provider?.trim()
            // Provider matching ignores case; a null or unmatched provider falls back to RUSTORE.
            val channel = ChannelItem.entries
                .firstOrNull { it.providerId.equals(provider, ignoreCase = true) }
                ?: ChannelItem.RUSTORE

            val delivered = when (channel) {
                ChannelItem.RUSTORE -> withContext(Dispatchers.IO) {
                    // The send runs on the IO dispatcher, and any exception it throws counts as
                    // not delivered.
                    runCatching { NotificationService.sendRuStorePush(pushMessage(recipient.id.trim(), payload)) }.getOrDefault(false)
                }
                ChannelItem.FIREBASE -> false
            }

            if (delivered) successes += 1

            // Re-read the stored list so earlier updates in this run are kept
            val updated = RecipientStore.loadRecipients().map { item ->
                if (item.id == recipient.id) {
                    // Matching uses the untrimmed id, while the skip check and the push token use
                    // the trimmed one.
                    item.copy(lastCheckTime = timestamp, deliveryResult = if (delivered) "SENT" else "NOT_SENT")
                } else {
                    item
                }
            }
            // A re-read that finds no recipients (the file unreadable) leaves the file as it is.
            if (updated.isEmpty()) return@forEach

            val file = RecipientStore.getRecipientsFile()
            file.parentFile?.mkdirs()
            // The whole list is rewritten once per recipient, not only the changed entry.
            file.writeText(
                RecipientStore.json.encodeToString(
                    kotlinx.serialization.builtins.ListSerializer(FcmRecipient.serializer()),
                    updated,
                )
            )
        }

        return SyncResult(targets = targets, successCount = successes)
    }

    /** The RuStore push HTTP message for one recipient token: the payload as data, its title and body as the notification. */
    private fun pushMessage(token: String, payload: Map<String, Any?>): JSONObject {
        val message = JSONObject()
            .put("token", token)
            .put("data", JSONObject(payload))
            .put("notification", JSONObject().put("title", payload["title"]).put("body", payload["body"]))
        return JSONObject().put("message", message)
    }
}
