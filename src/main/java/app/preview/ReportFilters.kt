package app.preview

import alert2.ActionDispatcher
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.chart2.StringResources
import app.report2.FileMeta
import app.ui3.MultiSelectList
import app.ui3.SelectableList
import app.ui3.bottomSheet
import app.ui3.textButton
import app.ui3.tonalButton
import java.time.ZoneOffset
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
            .filter { ActionDispatcher(4).invoke(it) as Boolean }
            .map { ActionDispatcher(5).invoke(it) as SavedReportEntry }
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

    /**
     * The saved-reports filter sheet (lowered callers hand in the composer): formats ([tags], a tap hands the format
     * name to [onTag]), the "when saved" preset ([filter], [onItem]), a from/to day range ([onStart]/[onEnd]) and
     * Done ([onClick]); shown while [visible], [onDismiss] closes it. [iconRes] (a drawable id, 0 = none) is not drawn.
     */
    @JvmStatic
    fun filterContent(
        visible: Boolean, onDismiss: () -> Unit, title: String, subtitle: String?, iconRes: Int, filter: DateFilter,
        tags: Set<*>, startDate: LocalDate?, endDate: LocalDate?, onStart: (LocalDate?) -> Unit, onEnd: (LocalDate?) -> Unit,
        onTag: (Any?) -> Unit, onItem: (DateFilter) -> Unit, onClick: () -> Unit, composer: Composer, changed: Int, defaults: Int,
    ) {
        val content: @Composable () -> Unit = {
            FilterSheet(visible, onDismiss, title, subtitle, filter, tags, startDate, endDate, onStart, onEnd, onTag, onItem, onClick)
        }
        @Suppress("UNCHECKED_CAST")
        (content as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun FilterSheet(
        visible: Boolean, onDismiss: () -> Unit, title: String, subtitle: String?, filter: DateFilter, tags: Set<*>,
        startDate: LocalDate?, endDate: LocalDate?, onStart: (LocalDate?) -> Unit, onEnd: (LocalDate?) -> Unit,
        onTag: (Any?) -> Unit, onItem: (DateFilter) -> Unit, onClick: () -> Unit,
    ) {
        val colors = currentTheme()
        // Which end of the range the day picker is open for (true = from), null while it is closed.
        val picking = remember { mutableStateOf<Boolean?>(null) }
        bottomSheet(visible, onDismiss, title, scrollable = true, buttons = {
            textButton(StringResources.localized("Готово", "Done"), onClick, Modifier.fillMaxWidth())
        }) {
            if (!subtitle.isNullOrEmpty()) Text(subtitle, color = colors.textSecondary, style = MaterialTheme.typography.bodySmall)
            FilterSections(tags, onTag, filter, onItem, true, startDate, endDate, onStart, onEnd, picking)
        }
        DayPicker(picking, startDate, endDate, onStart, onEnd)
    }

    /** Format chips, "when saved" presets and (with [showDates]) the day-range buttons of the filters. */
    @Composable
    private fun FilterSections(
        tags: Set<*>, onTag: (Any?) -> Unit, filter: DateFilter, onItem: (DateFilter) -> Unit, showDates: Boolean,
        startDate: LocalDate?, endDate: LocalDate?, onStart: (LocalDate?) -> Unit, onEnd: (LocalDate?) -> Unit,
        picking: MutableState<Boolean?>,
    ) {
        Text(StringResources.localized("Формат файла", "File format"), Modifier.padding(top = 12.dp), style = MaterialTheme.typography.labelMedium)
        val formats = FileMeta.entries.filter { it != FileMeta.OTHER }.map { it.name }
        SelectableList(formats, tags.map { it.toString().uppercase() }.toSet(), onTag)
        Text(StringResources.localized("Когда сохранён", "When saved"), Modifier.padding(top = 12.dp), style = MaterialTheme.typography.labelMedium)
        val presets = listOf(
            StringResources.localized("Все", "All"), StringResources.localized("Сегодня", "Today"),
            StringResources.localized("7 дней", "7 days"), StringResources.localized("30 дней", "30 days"),
        )
        MultiSelectList(presets, filter.ordinal, { onItem(DateFilter.entries[it]) })
        if (!showDates) return
        Row(Modifier.fillMaxWidth().padding(vertical = 12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            tonalButton(startDate?.format(DATE_FORMATTER) ?: StringResources.localized("С даты", "From date"), { picking.value = true }, Modifier.weight(1f))
            tonalButton(endDate?.format(DATE_FORMATTER) ?: StringResources.localized("По дату", "To date"), { picking.value = false }, Modifier.weight(1f))
        }
        if (startDate != null || endDate != null) {
            textButton(StringResources.localized("Сбросить период", "Clear range"), { onStart(null); onEnd(null) }, Modifier.fillMaxWidth())
        }
    }

    /** The day picker for the range end in [picking] (true = from, false = to, null = closed). */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun DayPicker(
        picking: MutableState<Boolean?>, startDate: LocalDate?, endDate: LocalDate?, onStart: (LocalDate?) -> Unit, onEnd: (LocalDate?) -> Unit,
    ) {
        val from = picking.value ?: return
        val initial = (if (from) startDate else endDate)?.atStartOfDay(ZoneOffset.UTC)?.toInstant()?.toEpochMilli()
        val state = rememberDatePickerState(initialSelectedDateMillis = initial)
        DatePickerDialog(
            onDismissRequest = { picking.value = null },
            confirmButton = {
                textButton(StringResources.localized("Выбрать", "Select"), {
                    val day = state.selectedDateMillis?.let { Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate() }
                    if (from) onStart(day) else onEnd(day)
                    picking.value = null
                })
            },
        ) { DatePicker(state) }
    }

    /**
     * The filter card above the saved-reports list (lowered callers hand in the composer): the number found, and
     * while [expanded] the filters (formats as a set through [onTagsChanged], preset, day range when [showDates]);
     * Reset and Apply ([enabled]). [options], [onOptionSelect] and [onSearch] are taken but not shown.
     */
    @JvmStatic
    fun showFilterSheet(
        count: Int, tags: Set<*>, onTagsChanged: (Set<Any?>) -> Unit, filter: DateFilter, onFilterChange: (DateFilter) -> Unit,
        fromDate: LocalDate?, onFromChange: (LocalDate?) -> Unit, toDate: LocalDate?, onToChange: (LocalDate?) -> Unit,
        showDates: Boolean, onReset: () -> Unit, onApply: () -> Unit, enabled: Boolean, expanded: Boolean, options: Set<*>?,
        onOptionSelect: ((Any?) -> Unit)?, onSearch: ((Any?) -> Unit)?, modifier: Modifier?, composer: Composer, changed: Int, defaults: Int,
    ) {
        val content: @Composable () -> Unit = {
            val colors = currentTheme()
            val picking = remember { mutableStateOf<Boolean?>(null) }
            Column(modifier ?: Modifier) {
                Text(StringResources.localized("Найдено: $count", "Found: $count"), color = colors.textSecondary, style = MaterialTheme.typography.bodySmall)
                if (expanded) {
                    val onTag: (Any?) -> Unit = { tag -> onTagsChanged(if (tag in tags) tags - tag else tags + tag) }
                    FilterSections(tags, onTag, filter, onFilterChange, showDates, fromDate, toDate, onFromChange, onToChange, picking)
                }
                Row(Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    tonalButton(StringResources.localized("Сбросить", "Reset"), onReset, Modifier.weight(1f))
                    textButton(StringResources.localized("Применить", "Apply"), onApply, Modifier.weight(1f), enabled)
                }
            }
            DayPicker(picking, fromDate, toDate, onFromChange, onToChange)
        }
        @Suppress("UNCHECKED_CAST")
        (content as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }
}
