/*
 * Has the same fields and defaults as OnlineLayout, but is serialized under its own SerialName.
 */
package layout

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.garvimex.online.layout.StoredLayout")
data class StoredLayout(
    val columns: Int = 4,
    val widgets: List<OnlineWidgetSpec> = emptyList(),
    val presetId: String? = null
)
