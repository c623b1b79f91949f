package storage

import kotlinx.serialization.Serializable

/** One channel's saved online threshold ("online.thresholds.<deviceId>"): enabled, min text, max text. */
@Serializable
data class StoredThreshold(val enabled: Boolean, val lower: String, val upper: String)
