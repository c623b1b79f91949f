/*
 * Renders one pill-shaped chip per chart series in a flow row, each with a colour dot and a label.
 * Background, border and label colours switch on the series' enabled flag. A tap runs
 * SortOrderAction in mode 0, which flips that flag, and a long press runs ChipSelectAction built
 * from the whole list and the chip's index.
 */
package app.chart

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.chart2.ChartSeries

@OptIn(ExperimentalFoundationApi::class, ExperimentalLayoutApi::class)
@Composable
internal fun FlowRowScope.ChipRowContent(
    items: List<ChartSeries>,
    selectedContentColor: Color,
    unselectedContentColor: Color,
    selectedBorderColor: Color,
    unselectedBorderColor: Color,
    selectedLabelColor: Color,
    unselectedLabelColor: Color,
) {
    items.forEachIndexed { currentIndex, item ->
        val isEnabled = item.isEnabled
        val unit = item.unit
        val contentColor = if (isEnabled) selectedContentColor else unselectedContentColor
        val borderColor = if (item.isEnabled) selectedBorderColor else unselectedBorderColor
        val labelColor = if (item.isEnabled) selectedLabelColor else unselectedLabelColor

        // Keyed on the list and the index, so the long-press action is rebuilt only when either of
        // them changes.
        val longClickAction = remember(items, currentIndex) { ChipSelectAction(items, currentIndex, 0) }
        // Keyed on the series object, so recompositions reuse one action for the same series.
        val clickAction = remember(item) { SortOrderAction(item, 0) }

        // Clipping comes first so the background and border follow the circle, and padding after
        // the click modifier keeps the padded area clickable.
        Row(
            modifier = Modifier
                .clip(CircleShape)
                .background(contentColor)
                .border(1.dp, borderColor, CircleShape)
                .combinedClickable(onLongClick = longClickAction, onClick = clickAction)
                .padding(horizontal = 12.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(modifier = Modifier.size(10.dp).clip(CircleShape).background(item.color))

            // For example, the name Temp with the unit °C gives "Temp (°C)", while an empty or
            // blank unit shows just the name.
            val labelText = if (!unit.isBlank()) "${item.displayName} ($unit)" else item.displayName
            Text(labelText, color = labelColor, style = MaterialTheme.typography.labelMedium)
        }
    }
}
