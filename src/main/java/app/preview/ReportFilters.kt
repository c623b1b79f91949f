package app.preview

import androidx.compose.runtime.MutableState
import app.report2.DateFilter
import app.report2.FileRegistry
import app.report2.SavedReportEntry
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/** The saved-reports list: date format of the filter buttons and the filtered list of report files. */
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
}
