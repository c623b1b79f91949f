/*
 * Serializable widget entry: id, type and size are required when decoding, and params defaults to
 * an empty map.
 */
package layout

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.garvimex.online.layout.OnlineWidgetSpec")
data class OnlineWidgetSpec(
    val id: String,
    val type: ItemType,
    val size: GridSize,
    val params: Map<String, String> = emptyMap()
)
