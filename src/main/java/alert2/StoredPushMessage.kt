/*
 * A received push message in serializable form; optional fields default to empty.
 */
package alert2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.example.android.mobile.StoredPushMessage")
data class StoredPushMessage(
    val id: Long,
    val receivedAt: String,
    val title: String,
    val body: String,
    val serialNumber: String = "",
    val objectName: String = "",
    val rawData: Map<String, String> = emptyMap(),
)
