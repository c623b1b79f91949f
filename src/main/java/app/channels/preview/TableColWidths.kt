package app.channels.preview

import androidx.compose.ui.unit.Dp

/** Online table widths: the number column, the time column, then one per channel. */
data class TableColWidths(
    val number: Dp,
    val time: Dp,
    val channels: List<Dp>,
)
