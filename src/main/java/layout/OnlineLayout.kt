/*
 * Serializable grid layout that defaults to four columns, no widgets and no preset when fields are
 * absent.
 */
package layout

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.garvimex.online.layout.OnlineLayout")
data class OnlineLayout(
    val columns: Int = 4,
    val widgets: List<OnlineWidgetSpec> = emptyList(),
    val presetId: String? = null
)
