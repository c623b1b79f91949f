package app.preview

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui3.currentTheme
import app.report2.DateFilter
import app.report2.FileRegistry
import app.report2.SavedReportEntry
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/** The saved-reports list: date format of the filter buttons, the filtered list of report files and its rows. */
object ReportFilters {
    @JvmField
    val DATE_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy")

    val dateFormatter: DateTimeFormatter get() = DATE_FORMATTER

    /**
     * Lists the report files, newest first, into [state]: only the formats in [formats] (format names such as
     * "PDF"; empty = all), saved within the [filter] preset and between [from] and [to] (inclusive days, either
     * may be null).
     */
    @JvmStatic
    fun loadReportFiles(formats: Set<*>, filter: DateFilter, from: LocalDate?, to: LocalDate?, state: MutableState<*>) {
        val zone = ZoneId.systemDefault()
        val today = LocalDate.now(zone)
        val earliest: LocalDate? = when (filter) {
            DateFilter.ALL -> null
            DateFilter.TODAY -> today
            DateFilter.LAST_7_DAYS -> today.minusDays(6)
            DateFilter.LAST_30_DAYS -> today.minusDays(29)
        }
        val wanted = formats.map { it.toString().uppercase() }.toSet()
        val entries = FileRegistry.reportsDir().listFiles().orEmpty()
            .filter { it.isFile && it.extension.lowercase() in FileRegistry.supportedExtensions }
            .map(FileRegistry::entryOf)
            .filter { wanted.isEmpty() || it.format.name in wanted }
            .filter { entry ->
                val day = Instant.ofEpochMilli(entry.modifiedMs).atZone(zone).toLocalDate()
                (earliest == null || !day.isBefore(earliest)) &&
                    (from == null || !day.isBefore(from)) && (to == null || !day.isAfter(to))
            }
            .sortedByDescending(SavedReportEntry::modifiedMs)
        @Suppress("UNCHECKED_CAST")
        (state as MutableState<Any?>).value = entries
    }

    /**
     * One saved report in the list: its file name (in the accent colour when [highlighted]) and, unless
     * [compact], a line with the format, size and save time.
     */
    @JvmStatic
    @Composable
    fun reportItem(entry: SavedReportEntry, highlighted: Boolean, compact: Boolean) {
        val colors = currentTheme()
        Column(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp)) {
            Text(
                entry.file.name, color = if (highlighted) colors.accent else colors.textPrimary, maxLines = 1,
                overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.titleSmall,
            )
            if (!compact) {
                val saved = Instant.ofEpochMilli(entry.modifiedMs).atZone(ZoneId.systemDefault())
                val size = if (entry.sizeBytes < 1024) "${entry.sizeBytes} B" else "${(entry.sizeBytes + 1023) / 1024} KB"
                Text(
                    "${entry.format.name} · $size · ${saved.format(DATE_FORMATTER)} ${saved.format(TIME_FORMATTER)}",
                    color = colors.textSecondary, style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }

    private val TIME_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")
}
