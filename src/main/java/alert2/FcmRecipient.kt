/*
 * One push recipient; its default values let partial JSON entries still decode.
 */
package alert2

import kotlinx.serialization.Serializable

@Serializable
data class FcmRecipient(
    val id: String,
    val label: String = "",
    val provider: String = "rustore",
    val lastCheckTime: String = "",
    val deliveryResult: String = ""
)
