/*
 * Shows how many of a list's items are checked, with select-all and clear buttons that only call
 * back, so the selection itself stays with the caller.
 */
package app.ui.selection

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.chart2.StringKey
import app.chart2.StringResources
import app.ui3.textButton

/** The selection row of a checked list: the chosen of all, Select all and Clear selection (ReportScreens.SessionSelector). */
@Composable
fun SelectionToolbar(
    totalCount: Int,
    selectedCount: Int,
    onSelectAll: () -> Unit,
    onClearSelection: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        Text(StringResources.localized("Выбрано: $selectedCount из $totalCount", "Selected: $selectedCount of $totalCount"), Modifier.weight(1f))
        // Select all turns off once everything is chosen (5 of 5), and clear turns off at 0 of 5;
        // enabled false turns both off.
        textButton(StringResources.string(StringKey.FILES_SELECT_ALL), onSelectAll, enabled = enabled && selectedCount < totalCount)
        textButton(StringResources.string(StringKey.FILES_CLEAR_SELECTION), onClearSelection, enabled = enabled && selectedCount > 0)
    }
}
