package layout

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A widget's size on the online dashboard grid, in grid columns and rows. */
@Serializable
@SerialName("com.garvimex.online.layout.GridSize")
data class GridSize(
    val width: Int,
    val height: Int
)
