/*
 * Pre-formatted texts for one table row, with one highlight flag per cell.
 */
package app.channels.preview

import java.util.ArrayList

data class OnlineTableDisplayRow(
    val pointIndex: Int,
    val noText: String,
    val timeText: String,
    val cellTexts: ArrayList<String>,
    val cellHighlight: ArrayList<Boolean>,
)
