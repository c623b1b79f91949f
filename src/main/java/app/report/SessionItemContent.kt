/*
 * Renders one row of a lazy list of integer values. It maps the list position to a value in items,
 * makes the row clickable to report that value, and tints and bolds the row when it equals
 * selectedIndex. Colors come from AccountInfo.of(highlighted), and the highlighted flag also sets
 * the tint alpha.
 */
package app.report

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.report.screen.AccountInfo
import app.ui.theme.AppShapes

/** One selectable row of the value list; the selected value is tinted and shown bold. */
class SessionItemContent(
    val items: IntRange,
    val selectedIndex: Int,
    val onSelect: (Int) -> Unit,
    val highlighted: Boolean,
) {

    @Composable
    operator fun invoke(
        LazyItem: LazyItemScope,
        index: Int,
    ) {
        // The list index is offset by items.first, so for items 5..10 and index 0 the row stands
        // for value 5. That value, not the raw index, goes to onSelect and is compared with
        // selectedIndex.
        val itemIndex = items.first + index
        val isSelected = itemIndex == selectedIndex
        // This is the selection background alpha: 0.35 when highlighted, 0.18 otherwise.
        val accent = if (highlighted) 0.35f else 0.18f
        val itemModifier =
            Modifier
                .fillMaxWidth()
                .height(40.dp)
                .clickable { onSelect(itemIndex) }
                .then(
                    if (isSelected) {
                        Modifier.background(AccountInfo.of(highlighted).accent.copy(alpha = accent), AppShapes.selection)
                    } else {
                        Modifier
                    },
                )
        Box(
            modifier = itemModifier,
            contentAlignment = Alignment.Center,
        ) {
            // Values are zero-padded to two digits, so 7 shows as "07" while 123 stays "123".
            Text(
                text = itemIndex.toString().padStart(2, '0'),
                color = if (isSelected) AccountInfo.of(highlighted).accent else AccountInfo.of(highlighted).textColor,
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                style = MaterialTheme.typography.bodyLarge,
            )
        }
    }
}
