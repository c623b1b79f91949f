/*
 * Draws the parts of a selection sheet over a list of session records, one part per call, chosen
 * by type. Type 0 gives the header, and any other type gives one checkbox row for the entry whose
 * position arrives as p1. The current selection is read from the indexes set and the total from
 * onSelectAll's list. Changes go through onToggle, either by clearing its selection directly or
 * through SheetAction and SelectionToggle.
 */
package app.chart3

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.actions.SheetAction
import app.chart2.localized
import app.ui3.CheckboxRow
import app.filters.SelectAllRow
import app.labels.measurementLabels
import app.chart2.ChartSelectionModel
import app.session.SessionInfo as SessionRecord

internal class FilterSheetContent(
    private val indexes: Set<Int>,
    private val onToggle: ChartSelectionModel,
    private val onSelectAll: MutableState<List<SessionRecord>>,
    private val type: Int
) {

    @Composable
    internal operator fun invoke(p1: Any?) {
        when (type) {
            // Sheet header: selection count and select-all / clear row
            0 -> {
                                        val selectedCount = indexes.size
                                        // localized is given two ready-built variants, the escaped
                                        // text and an English one, and both carry the same counts;
                                        // for example, 3 chosen out of 10 records reads "Selected:
                                        // 3 of 10".
                                        Text(
                                            text = localized(
                                                "\u0412\u044b\u0431\u0440\u0430\u043d\u043e: $selectedCount \u0438\u0437 ${onSelectAll.value.size}",
                                                "Selected: ${indexes.size} of ${onSelectAll.value.size}"
                                            ),
                                            modifier = Modifier.padding(bottom = 8.dp),
                                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                                            style = MaterialTheme.typography.bodySmall
                                        )
                                        val total = onSelectAll.value.size
                                        val selected = indexes.size
                                        // The select-all action is remembered per onToggle and
                                        // onSelectAll, and the clear action per onToggle; clearing
                                        // empties onToggle's selectionState.selection in place.
                                        val selectAll = remember(onToggle, onSelectAll) { SheetAction(onToggle, 28, onSelectAll) }
                                        val clearSelection = remember(onToggle) { { onToggle.selectionState.selection.clear() } }
                                        SelectAllRow(total, selected, selectAll, clearSelection)
                                        Spacer(Modifier.height(8.dp))
            }
            // One checkbox row per list entry
            else -> {
                                        // p1 must be an Int, or the cast throws, and it must be a
                                        // valid position in onSelectAll's list, or get throws
                                        // IndexOutOfBoundsException.
                                        val index = p1 as Int
                                        val entry = onSelectAll.value[index]
                                        val checked = indexes.contains(index)
                                        val (title, subtitle) = measurementLabels(index, entry)
                                        // checked is one of the keys, so each toggle of the row
                                        // builds a fresh SelectionToggle holding the new checked
                                        // value.
                                        val onCheckedChange = remember(checked, onToggle, index) {
                                            SelectionToggle(checked, onToggle, index)
                                        }
                                        CheckboxRow(title, checked, onCheckedChange, subtitle = subtitle)
            }
        }
    }
}
