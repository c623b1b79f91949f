package layout

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Kind of an online dashboard widget. The order matters: the sizes a widget may take are picked by
 * ordinal (split chart up to 2x2, channel tile 2x1 to 4x2, combined chart 4x2 or 4x4, table 4x4 to
 * 4x8), so each size the demo layouts ask for stays as given.
 */
@Serializable
@SerialName("com.garvimex.online.layout.ItemType")
enum class ItemType {
    ChartSplit,
    KpiChannel,
    ChartCombined,
    Table
}
