package app.ui.datatable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.chart2.DataTableViewModel
import app.chart2.StringKey
import app.chart2.localizedString
import app.core2.DataTableDisplayRow
import app.core2.DataTableSort

// Column widths of the data table (number column: its own width, from the largest row number).
val timeColumnWidth: Dp = 132.dp
val sessionColumnWidth: Dp = 48.dp
val minValueColumnWidth: Dp = 64.dp

/** A value column of the table: its key ("ch:<i>", "derived:td") and header title. */
data class WeightedColumn(
    val key: String,
    val title: String,
    // AnalysisScreen's column definition: the raw channel read, or the derived value computed.
    val rawIdx: Int? = null,
    val isDerived: Boolean = false,
    val derivedKind: String? = null,
)

private fun Composer.show(body: @Composable () -> Unit) {
    @Suppress("UNCHECKED_CAST")
    (body as Function2<Composer, Int, Unit>).invoke(this, 0)
}

/** A header cell: its title with the sort arrow (▲ ascending, ▼ descending) when sorted by it; a click sorts. */
fun HeaderCell(title: String, modifier: Modifier, ascending: Boolean?, onClick: () -> Unit, composer: Composer, changed: Int) =
    composer.show {
        val arrow = when (ascending) { true -> " \u25B2"; false -> " \u25BC"; null -> "" }
        Text(
            title + arrow,
            modifier.clickable(onClick = onClick).padding(horizontal = 4.dp),
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.labelMedium,
        )
    }

/** One table row: number, time, session and the value cells, out-of-limit cells in the error colour. */
internal fun DataRowRender(row: DataTableDisplayRow, numberWidth: Dp, background: Color, onClick: () -> Unit, composer: Composer, changed: Int) =
    composer.show {
        Row(
            Modifier.fillMaxWidth().background(background).clickable(onClick = onClick).padding(vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val style = MaterialTheme.typography.bodySmall
            Text(row.rowNoText, Modifier.width(numberWidth).padding(horizontal = 4.dp), style = style, maxLines = 1)
            Text(row.timeText, Modifier.width(timeColumnWidth).padding(horizontal = 4.dp), style = style, maxLines = 1)
            Text(row.sessionText, Modifier.width(sessionColumnWidth).padding(horizontal = 4.dp), style = style, maxLines = 1)
            row.cellTexts.forEachIndexed { index, text ->
                val violates = row.cellViolates.getOrElse(index) { false }
                Text(
                    text,
                    Modifier.weight(1f).widthIn(min = minValueColumnWidth).padding(horizontal = 4.dp),
                    color = if (violates) MaterialTheme.colorScheme.error else Color.Unspecified,
                    fontWeight = if (violates) FontWeight.SemiBold else null,
                    style = style,
                    maxLines = 1,
                )
            }
        }
    }

/**
 * In place of the rows: a progress while loading, "No measurements" with "Load sessions" ([onLoad])
 * without data, else (rows filtered away) "No rows match the filters" with "Show all rows" ([onReset]).
 */
fun DataTableStatusPanel(
    loading: Boolean,
    isEmpty: Boolean,
    hasRows: Boolean,
    message: String?,
    onReset: () -> Unit,
    onLoad: () -> Unit,
    composer: Composer,
    changed: Int,
) = composer.show {
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        when {
            loading -> CircularProgressIndicator()
            isEmpty || !hasRows -> {
                Text(localizedString(StringKey.DATA_EMPTY_TITLE), style = MaterialTheme.typography.titleSmall)
                Text(message ?: localizedString(StringKey.DATA_EMPTY_HINT), style = MaterialTheme.typography.bodySmall)
                TextButton(onClick = onLoad) { Text(localizedString(StringKey.DATA_EMPTY_LOAD)) }
            }
            else -> {
                Text(localizedString(StringKey.DATA_TABLE_EMPTY_FILTERED_TITLE), style = MaterialTheme.typography.titleSmall)
                Text(message ?: localizedString(StringKey.DATA_TABLE_EMPTY_FILTERED_HINT), style = MaterialTheme.typography.bodySmall)
                TextButton(onClick = onReset) { Text(localizedString(StringKey.DATA_TABLE_CLEAR_VIOLATIONS_ONLY)) }
            }
        }
    }
}

/**
 * The data table's actions on its view model, picked by [kind]: 5, 6 and 7 sort by row number,
 * time and session (DataTableSort.toggled); 8 shows all rows again (violations only and the time
 * filter off).
 */
internal class DataTableActions(private val model: DataTableViewModel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            5, 6, 7 -> {
                val key = when (kind) { 5 -> "no"; 6 -> "time"; else -> "session" }
                model.currentState.value = DataTableSort.toggled(model.currentSortState(), key)
            }
            8 -> {
                model.busy.value = false
                model.isEnabled.value = false
            }
        }
    }
}
