package storage

import kotlinx.serialization.json.Json

/** The JSON settings for values the app keeps in Settings (online thresholds per device). */
object JsonProvider {
    val json = Json { ignoreUnknownKeys = true }
}
