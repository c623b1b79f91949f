/*
 * Alert payload for one device: text, identity, ISO timestamp and its violation entries.
 */
package alert2

data class ViolationRemotePayload(
    val alarm: Boolean,
    val title: String,
    val body: String,
    val deviceName: String,
    val serialNumber: Int,
    val timestampIso: String,
    val violations: List<ViolationEntry>,
    val objectName: String = "",
)
