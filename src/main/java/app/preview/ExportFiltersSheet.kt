/*
 * Renders a filter panel for an export list that keeps no state of its own. It shows a heading
 * with the result count, file name and charset, a multi-select of file formats, a sort choice, an
 * exact-day button, from/to date buttons and Reset/Done actions. Every value shown comes from the
 * constructor. Selections go back through callbacks, while the date buttons only raise
 * MutableState flags that the caller owns. The caller must rebuild the sheet with new values
 * before a change appears, since the format toggle computes its new set from the selectedFormats
 * it was given.
 */
package app.preview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import app.chart2.StringResources
import app.ui3.SelectableList
import app.ui3.MultiSelectList
import app.ui3.textButton as TextButton
import app.ui3.tonalButton as TonalButton
import app.report.screen.AccountInfo
import app.theme.Dimens

/**
 * bottomInset caps the panel height. The three MutableState<Boolean> holders are only ever set to
 * true here, so whoever observes them must reset them.
 */
class ExportFiltersSheet(
    private val bottomInset: Dp,
    private val resultCount: Int,
    private val fileName: String,
    private val charsetName: String,
    private val filters: AccountInfo,
    private val formatOptions: ArrayList<String>,
    private val selectedFormats: Set<String>,
    private val onFormatToggle: (Set<String>) -> Unit,
    private val selectedIds: Set<String>,
    private val sortOptions: ArrayList<String>,
    private val sortIndex: Int,
    private val onSortChanged: (Int) -> Unit,
    private val showRangeDialog: Boolean,
    private val onRangeStart: (LocalDate?) -> Unit,
    private val onRangeEnd: (LocalDate?) -> Unit,
    private val dayState: MutableState<Boolean>,
    private val fromDate: LocalDate?,
    private val toDate: LocalDate?,
    private val fromDateState: MutableState<Boolean>,
    private val toDateState: MutableState<Boolean>,
    private val onReset: () -> Unit,
    private val onDone: () -> Unit
) {
    /**
     * Declared on ColumnScope, so it can only be called inside a Column; the weighted buttons get
     * Modifier.weight from the enclosing Row blocks below.
     */
    @Composable
    fun ColumnScope.Content() {
        // One shared formatter from ReportFilters is used for both range buttons, so the from and
        // to dates render the same way.
        val dateFormatter: DateTimeFormatter = ReportFilters.dateFormatter
        // Height is capped at bottomInset and verticalScroll comes last in the chain, so content
        // taller than the cap scrolls inside the padded area instead of overflowing.
        Column(
            modifier = Modifier.fillMaxWidth()
                .heightIn(max = bottomInset)
                .navigationBarsPadding()
                .padding(horizontal = Dimens.horizontalPadding)
                .padding(bottom = 16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = StringResources.get("Фильтры", "Filters"),
                modifier = Modifier.padding(top = 4.dp),
                style = MaterialTheme.typography.titleMedium
            )
            // StringResources.get is given the Russian text first and the English second. Both are
            // built from the same three values, e.g. count 12, file a.csv and charset UTF-8 give
            // "Found: 12 · a.csv · UTF-8".
            Text(
                text = StringResources.get("Найдено: " + resultCount + " · " + fileName + " · " + charsetName, "Found: " + resultCount + " · " + fileName + " · " + charsetName),
                color = filters.textSecondary,
                style = MaterialTheme.typography.bodySmall
            )
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = StringResources.get("Формат файла", "File format"),
                    color = filters.textPrimary,
                    style = MaterialTheme.typography.labelMedium
                )
                Text(
                    text = StringResources.get(
                        "Можно выбрать несколько. Пусто = все форматы.",
                        "Select multiple. Empty = all formats."
                    ),
                    color = filters.textSecondary,
                    style = MaterialTheme.typography.labelSmall
                )
                // Each click hands a whole new set to onFormatToggle: with {csv} selected,
                // clicking csv yields the empty set, which the hint above calls all formats, and
                // clicking pdf yields {csv, pdf}.
                SelectableList(
                    options = formatOptions,
                    selected = selectedFormats,
                    onSelect = { format: String ->
                        // Toggles the format in the current selection
                        onFormatToggle(if (format in selectedFormats) selectedFormats - format else selectedFormats + format)
                    },
                )
            }
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = StringResources.get("Когда сохранён", "When saved"),
                    color = filters.textPrimary,
                    style = MaterialTheme.typography.labelMedium
                )
                // sortIndex marks the selected option, and the index chosen by the user reaches
                // onSortChanged unchanged.
                MultiSelectList(
                    options = sortOptions,
                    selectedIndex = sortIndex,
                    onToggle = onSortChanged,
                )
            }
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = StringResources.get(
                        "Точная дата / период",
                        "Exact date / range"
                    ),
                    color = filters.textPrimary,
                    style = MaterialTheme.typography.labelMedium
                )
                // This button only sets dayState to true; no day picker is drawn by this sheet.
                TonalButton(
                    text = StringResources.get("Один день…", "Exact day…"),
                    onClick = { dayState.value = true },
                    modifier = Modifier.fillMaxWidth()
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Each range button shows its date in the shared format once one is set, or a
                    // placeholder while it is null; the two buttons split the row equally through
                    // weight(1f).
                    TonalButton(
                        text = fromDate?.format(dateFormatter) ?: StringResources.get("С даты", "From date"),
                        onClick = { fromDateState.value = true },
                        modifier = Modifier.weight(1f)
                    )
                    TonalButton(
                        text = toDate?.format(dateFormatter) ?: StringResources.get("По дату", "To date"),
                        onClick = { toDateState.value = true },
                        modifier = Modifier.weight(1f)
                    )
                }
                // The clear button appears only when showRangeDialog is true. It clears both ends
                // by sending null to onRangeStart and then to onRangeEnd, in that order.
                if (showRangeDialog) {
                    OutlinedButton(
                        onClick = {
                            onRangeStart(null)
                            onRangeEnd(null)
                        },
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text(StringResources.get("Сбросить период", "Clear range"))
                    }
                }
            }
            // Reset and Done share the row equally and pass control straight to the caller's
            // callbacks, with no local cleanup.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                TonalButton(
                    text = StringResources.get("Сбросить", "Reset"),
                    onClick = onReset,
                    modifier = Modifier.weight(1f)
                )
                TextButton(
                    text = StringResources.get("Готово", "Done"),
                    onClick = onDone,
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}
