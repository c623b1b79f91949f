/*
 * Builds the Compose screens for setting up and exporting a report: naming and saving, choosing a
 * time interval, reviewing a preview, entering report details, choosing sections, picking
 * sessions, and editing per-channel violation thresholds. The screens keep no report data of their
 * own. Each one shows the values it is given and reports every change through a callback, so the
 * caller stores the value and recomposes. Local remembered state holds only transient UI state,
 * such as scroll position, whether the preset menu is open, or a date chosen before its time
 * picker confirms. Widths adapt through isExpandedWidth, and the private helpers LabeledField,
 * SectionToggleRow and InfoRow keep repeated rows consistent across the screens.
 */
@file:JvmName("ReportScreens")

package app.preview

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.chart2.StringKey
import app.chart2.StringResources
import app.device.DeviceChannel
import app.device.DeviceType
import app.util.CompatHelper.Companion.getUnitLabel as channelShortLabel
import app.util.getChannelLabel as sensorDisplayName
import app.report.ChannelFilter
import app.report.ChartRenderer
import app.report.DatePickers
import app.report.DateTimeFormats
import app.report.DateTimePickers
import app.report.PdfLayout
import app.report.sessions
import app.report.ReportSettings
import app.report.ThresholdCatalog.findById as sanpinTemplateById
import app.ui.theme.AppShapes as ButtonShapes
import app.theme.Dimens as DimensionHelper
import app.session.SessionSummary
import app.ui3.EmptyState as EmptyStateCard
import app.ui3.ErrorBanner
import app.ui3.infoPanel as InfoPanel
import app.ui3.InputField
import app.ui3.settingToggle as SwitchRow
import app.ui3.currentTheme as appColors
import app.ui3.bottomSheet
import app.ui3.SettingsSection as sectionTitle
import app.ui3.textButton
import app.ui.icons.AlertCircleIcon
import app.ui.icons.ChartPieIcon
import app.icons.FilterIcon
import app.ui.icons.InfoIcon
import app.ui.icons.TableIcon
import app.ui.layout.isExpandedWidth
import app.ui.locals.LocalScanInProgress
import app.ui3.LoadingIndicator
import app.ui.selection.SelectionToolbar
import app.datetime.Language as UnitSystem

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * Shared vertical spacing. Every section screen below pads its top by SpacingSmall and its bottom
 * by SpacingLarge, and ReportNameDialog also spaces its rows with SpacingSmall.
 */
val SpacingSmall = 6.dp
val SpacingLarge = 12.dp

/** Диалог ввода имени отчёта. */
@Composable
internal fun ReportNameDialog(
    visible: Boolean,
    initialName: String?,
    name: String,
    onNameChange: (String) -> Unit,
    hint: String?,
    isBusy: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // Visibility depends only on visible. Dismissing by gesture or by Cancel just calls onDismiss,
    // so the caller must set visible to false to close the sheet. The typed text lives in the
    // caller's name and comes back through onNameChange.
    bottomSheet(
        visible = visible,
        onDismissRequest = onDismiss,
        title = StringResources.localized("Имя отчёта", "Report name"),
        content = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(SpacingSmall)
            ) {
                // initialName is used only as the field label and falls back to an empty label
                // when it is null. The editable text is always name. Input is locked while isBusy,
                // so the name cannot change during a save.
                InputField(
                    value = name,
                    onValueChange = onNameChange,
                    label = initialName.orEmpty(),
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !isBusy
                )
                // The hint line is left out entirely when hint is null, rather than rendered as an
                // empty Text.
                hint?.let {
                    Text(
                        text = it,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                // Both buttons share the row equally through weight(1f) on each.
                Row(horizontalArrangement = Arrangement.spacedBy(SpacingSmall)) {
                    textButton(
                        text = StringResources.localized("Отмена", "Cancel"),
                        onClick = onDismiss,
                        modifier = Modifier.weight(1f),
                        enabled = !isBusy
                    )
                    // Save needs an idle state and a non-blank name. A name of only spaces keeps
                    // it disabled, while any visible character enables it. Confirming only calls
                    // onConfirm, and reading name is left to the caller.
                    textButton(
                        text = StringResources.localized("Сохранить", "Save"),
                        onClick = onConfirm,
                        modifier = Modifier.weight(1f),
                        enabled = !isBusy && name.isNotBlank()
                    )
                }
            }
        }
    )
}

/** Поле только для чтения; нажатие открывает выбор значения. */
@Composable
private fun LabeledField(
    label: String,
    value: String,
    enabled: Boolean,
    onClick: () -> Unit
) {
    // Colours come from the app theme instead of Material defaults. There are separate disabled
    // tones for text, container, border and label, so a locked field reads as inactive.
    val colors = appColors()
    // The field is read-only and its onValueChange is a no-op, so the value is never edited by
    // typing. A tap on the field (through clickable) and a tap on the trailing calendar button
    // both call onClick, and both honour enabled.
    OutlinedTextField(
        value = value,
        onValueChange = {},
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = enabled) { onClick() },
        enabled = enabled,
        readOnly = true,
        label = { Text(label) },
        trailingIcon = {
            IconButton(onClick = onClick, enabled = enabled) {
                // The icon is tinted with the secondary text colour when disabled, to match the
                // greyed field.
                Icon(
                    imageVector = Icons.Default.DateRange,
                    contentDescription = null,
                    tint = if (enabled) colors.accent else colors.textSecondary
                )
            }
        },
        singleLine = true,
        shape = ButtonShapes.button,
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = colors.textPrimary,
            unfocusedTextColor = colors.textPrimary,
            disabledTextColor = colors.textSecondary,
            focusedContainerColor = colors.surface,
            unfocusedContainerColor = colors.surface,
            disabledContainerColor = colors.surfaceDisabled,
            focusedBorderColor = colors.accent,
            unfocusedBorderColor = colors.outline,
            disabledBorderColor = colors.outlineDisabled,
            focusedLabelColor = colors.accent,
            unfocusedLabelColor = colors.textSecondary,
            disabledLabelColor = colors.textSecondary
        )
    )
}

/** Сохранение отчёта: раскладка PDF и выбор формата файла. */
@Composable
internal fun ExportDialog(
    hasData: Boolean,
    pdfLayout: PdfLayout,
    onPdfLayout: (PdfLayout) -> Unit,
    thermalAvailable: Boolean,
    isBusy: Boolean,
    onExport: (extension: String) -> Unit,
    exportError: String?,
    exportErrorTitle: String?,
    onDismissExportError: () -> Unit
) {
    // Scroll state for the whole dialog column, so the layout choices and format buttons stay
    // reachable on short screens.
    val scrollState = rememberScrollState()
    // Only THERMAL_80x297 counts as thermal. This one flag drives both the radio rows and which
    // export formats are offered further down.
    val isThermal = pdfLayout == PdfLayout.THERMAL_80x297

    // navigationBarsPadding keeps the last export button clear of the system navigation bar when
    // the column is scrolled to its end.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .navigationBarsPadding()
            .padding(horizontal = DimensionHelper.horizontalPadding)
            .padding(top = SpacingSmall, bottom = SpacingLarge),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        Text(
            text = StringResources.localized("Сохранение отчёта", "Save report"),
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleSmall
        )

        // Without data every export button below is disabled, and this line tells the user why.
        if (!hasData) {
            Text(
                text = StringResources.string(StringKey.REPORT_ERR_NO_DATA),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.labelMedium
            )
        }

        // The banner shows while exportError is non-null, with its title falling back to empty
        // when exportErrorTitle is missing. Dismissing only calls onDismissExportError, so the
        // caller must clear the error to hide it.
        if (exportError != null) {
            ErrorBanner(
                title = exportErrorTitle.orEmpty(),
                message = exportError,
                modifier = Modifier.fillMaxWidth(),
                icon = rememberVectorPainter(AlertCircleIcon),
                dismissLabel = StringResources.localized("Скрыть", "Dismiss"),
                onDismiss = onDismissExportError
            )
        }

        // The layout choices are grouped in one panel, padded by 12 dp inside.
        InfoPanel(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(12.dp)) {
                // One radio row per PdfLayout entry, labelled with the enum constant's name as it
                // stands. Tapping a row forwards that layout to onPdfLayout, and the caller owns
                // the current value.
                PdfLayout.entries.forEach { layout ->
                    val thermal = layout == PdfLayout.THERMAL_80x297
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Rows are disabled while busy. The thermal row is also disabled when
                        // thermalAvailable is false, so the thermal layout can only be chosen when
                        // the caller allows it.
                        RadioButton(
                            selected = thermal == isThermal,
                            onClick = { onPdfLayout(layout) },
                            enabled = !isBusy && (!thermal || thermalAvailable)
                        )
                        Text(layout.name)
                    }
                }
            }
        }

        // The format list depends on the layout. The thermal layout offers only PDF, and every
        // other layout offers HTML, CSV, PDF and XLSX (labelled XLS). onExport receives the
        // extension string, for example "xlsx", never the label.
        Text(
            text = StringResources.localized("Сохранить как", "Save as"),
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleSmall
        )

        (
            if (isThermal) listOf("pdf" to "PDF")
            else listOf("html" to "HTML", "csv" to "CSV", "pdf" to "PDF", "xlsx" to "XLS")
        ).forEach { (ext, label) ->
            textButton(
                text = label,
                onClick = { onExport(ext) },
                modifier = Modifier.fillMaxWidth(),
                enabled = !isBusy && hasData
            )
        }
    }
}

/** Секция выбора интервала отчёта с пресетами. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun TimeRangeSection(
    scopeFrom: Instant?,
    scopeTo: Instant?,
    timeFilterEnabled: Boolean,
    selectedPresetIndex: Int,
    timeFrom: String,
    timeTo: String,
    onTimeFilterEnabled: (Boolean) -> Unit,
    onIntervalPresetIndexChange: (Int) -> Unit,
    onTimeFrom: (LocalDateTime) -> Unit,
    onTimeTo: (LocalDateTime) -> Unit,
    enabled: Boolean
) {
    // The section scrolls as one column. Its content is capped at 860 dp on expanded widths and
    // 720 dp otherwise, then centred horizontally.
    val scrollState = rememberScrollState()
    val isWide = isExpandedWidth()
    val contentMaxWidth = if (isWide) 860.dp else 720.dp
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(horizontal = DimensionHelper.horizontalPadding)
            .padding(top = SpacingSmall, bottom = SpacingLarge),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = StringResources.localized("Интервал отчёта", "Report interval"),
            modifier = Modifier
                .padding(top = 2.dp)
                .widthIn(max = contentMaxWidth)
                .fillMaxWidth(),
            color = appColors().textPrimary,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleSmall
        )
        Column(
            modifier = Modifier
                .widthIn(max = contentMaxWidth)
                .fillMaxWidth()
        ) {
            // Turning the switch off hides everything below it. The interval values themselves
            // stay with the caller and are not cleared here.
            SwitchRow(
                text = StringResources.localized("Задать интервал отчёта", "Set report interval"),
                checked = timeFilterEnabled,
                onCheckedChange = onTimeFilterEnabled,
                enabled = enabled
            )
        }
        if (timeFilterEnabled) {
            // The presets and pickers need both bounds of the available data. If either scopeFrom
            // or scopeTo is null, an empty-state card is shown instead.
            if (scopeFrom != null && scopeTo != null) {
                // Each formatted bound is remembered per instant, so formatting runs again only
                // when that bound changes.
                val availFrom = remember(scopeFrom) { DateTimeFormats.format2(scopeFrom) }
                val availTo = remember(scopeTo) { DateTimeFormats.format2(scopeTo) }
                Text(
                    text = StringResources.localized("Доступно: $availFrom — $availTo", "Available: $availFrom — $availTo"),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall
                )
                // Label order fixes the indices the caller receives: 0 is REPORT_PERIOD_WHOLE, 1
                // to 3 are the 1H, 3H and 6H keys, and 4 is REPORT_PERIOD_CUSTOM.
                val labels = listOf(
                    StringResources.string(StringKey.REPORT_PERIOD_WHOLE),
                    StringResources.string(StringKey.REPORT_PERIOD_1H),
                    StringResources.string(StringKey.REPORT_PERIOD_3H),
                    StringResources.string(StringKey.REPORT_PERIOD_6H),
                    StringResources.string(StringKey.REPORT_PERIOD_CUSTOM)
                )
                // The index is clamped before it is used to index labels. For example, 7 becomes 4
                // and -1 becomes 0, so labels[selectedIndex] cannot go out of bounds.
                val selectedIndex = selectedPresetIndex.coerceIn(0, labels.lastIndex)
                // Whether the preset menu is open is local UI state only and is never reported to
                // the caller.
                var presetMenuExpanded by remember { mutableStateOf(false) }
                Text(
                    text = StringResources.localized("Период", "Period"),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelMedium
                )
                // Requests to open the menu are ignored while the section is disabled, because
                // onExpandedChange only updates the flag when enabled is true.
                ExposedDropdownMenuBox(
                    expanded = presetMenuExpanded,
                    onExpandedChange = { if (enabled) presetMenuExpanded = it },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // menuAnchor ties the dropdown position to this read-only field. The field
                    // shows the current preset label and cannot be typed into.
                    OutlinedTextField(
                        value = labels[selectedIndex],
                        onValueChange = {},
                        modifier = Modifier
                            .menuAnchor()
                            .fillMaxWidth(),
                        enabled = enabled,
                        readOnly = true,
                        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = presetMenuExpanded) },
                        singleLine = true
                    )
                    // Choosing an item closes the menu and passes the item's position in labels to
                    // onIntervalPresetIndexChange. The caller then decides the new timeFrom and
                    // timeTo.
                    ExposedDropdownMenu(
                        expanded = presetMenuExpanded,
                        onDismissRequest = { presetMenuExpanded = false }
                    ) {
                        labels.forEachIndexed { index, label ->
                            DropdownMenuItem(
                                text = { Text(label) },
                                onClick = {
                                    presetMenuExpanded = false
                                    onIntervalPresetIndexChange(index)
                                }
                            )
                        }
                    }
                }
                // 4 — пресет «произвольный интервал»
                if (selectedPresetIndex != 4) {
                    // For any preset other than custom, the caller's current timeFrom and timeTo
                    // strings are shown as plain text. Only the custom preset exposes editable
                    // From and To fields.
                    Text(
                        text = StringResources.localized("Установлено: $timeFrom — $timeTo", "Set: $timeFrom — $timeTo"),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall
                    )
                } else {
                    // Custom interval: each side is set in two steps, date then time, and each
                    // side's limits are narrowed by the other side's current value.
                    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                        // Conversions use the device's default zone, so the day windows below
                        // start and end at local midnights.
                        val zoneId = ZoneId.systemDefault()
                        // The scan flag is read once from LocalScanInProgress and passed to all
                        // four pickers.
                        val isScanning = LocalScanInProgress.current.value
                        // Picker flags and pending dates are keyed on the range inputs. When
                        // scopeFrom, scopeTo or the opposite bound changes, remember creates fresh
                        // state, which closes an open picker and drops a half-finished choice
                        // built on the old limits.
                        var showFromDatePicker by remember(scopeFrom, scopeTo, timeTo) { mutableStateOf(false) }
                        var showFromTimePicker by remember(scopeFrom, scopeTo, timeTo) { mutableStateOf(false) }
                        var selectedFromDate by remember(scopeFrom, scopeTo) { mutableStateOf<LocalDate?>(null) }
                        var showToDatePicker by remember(scopeFrom, scopeTo, timeFrom) { mutableStateOf(false) }
                        var showToTimePicker by remember(timeFrom, scopeFrom, scopeTo) { mutableStateOf(false) }
                        var selectedToDate by remember(scopeFrom, scopeTo) { mutableStateOf<LocalDate?>(null) }
                        // Верхняя граница для «От»: не позже «До»
                        val scopeEnd = remember(scopeFrom, scopeTo, timeTo) {
                            // For example, timeTo parsing to 14:00 with scopeTo at 18:00 gives
                            // scopeEnd 14:00. If timeTo cannot be parsed, scopeEnd falls back to
                            // scopeTo.
                            DateTimeFormats.parse(timeTo)?.let { t -> minOf(scopeTo, t) } ?: scopeTo
                        }
                        // Нижняя граница для «До»: не раньше «От»
                        val scopeStart = remember(scopeFrom, scopeTo, timeFrom) {
                            // This mirrors scopeEnd. For example, timeFrom at 10:00 with scopeFrom
                            // at 08:00 gives scopeStart 10:00, and an unparsable timeFrom leaves
                            // scopeStart at scopeFrom.
                            DateTimeFormats.parse(timeFrom)?.let { t -> maxOf(scopeFrom, t) } ?: scopeFrom
                        }
                        // The narrowed range can invert. If timeTo is earlier than scopeFrom, then
                        // scopeEnd is before scopeFrom and the From field is disabled. If timeFrom
                        // is later than scopeTo, the To field is disabled in the same way.
                        val fromOutOfRange = scopeFrom.isAfter(scopeEnd)
                        val toOutOfRange = scopeStart.isAfter(scopeTo)

                        // Confirming a date stores it in selectedFromDate, closes this picker and
                        // opens the time picker. Dates are limited to scopeFrom..scopeEnd, and the
                        // picker opens at the parsed timeFrom or, failing that, at scopeFrom.
                        if (showFromDatePicker) {
                            DatePickers(
                                initialSelectedDate = DateTimeFormats.parse(timeFrom) ?: scopeFrom,
                                startDate = scopeFrom,
                                endDate = scopeEnd,
                                isScanning = isScanning,
                                dismiss = { showFromDatePicker = false },
                                onConfirm = { date ->
                                    selectedFromDate = date
                                    showFromDatePicker = false
                                    showFromTimePicker = true
                                }
                            )
                        }
                        // The delegated var is copied into a local val so that the null check
                        // smart-casts fromDate for use inside the lambdas below.
                        val fromDate = selectedFromDate
                        if (showFromTimePicker && fromDate != null) {
                            // The chosen date's window runs from local midnight to one millisecond
                            // before the next local midnight.
                            val startOfDay = fromDate.atStartOfDay(zoneId).toInstant()
                            val endOfDay = fromDate.plusDays(1).atStartOfDay(zoneId).minusNanos(1_000_000).toInstant()
                            // The day window is intersected with the allowed range. For example,
                            // scopeFrom at 09:30 on that day and scopeEnd on a later day give
                            // times from 09:30 to 23:59:59.999. On a day strictly between the
                            // bounds, the whole day is allowed.
                            val pickerStart = maxOf(scopeFrom, startOfDay)
                            val pickerEnd = minOf(scopeEnd, endOfDay)
                            // minOf and maxOf keep start no later than end even when the
                            // intersection is empty. For example, pickerStart at 20:00 and
                            // pickerEnd at 08:00 become 08:00..20:00, so the time picker always
                            // receives an ordered pair.
                            val effectiveStart = minOf(pickerStart, pickerEnd).atZone(zoneId).toLocalTime()
                            val effectiveEnd = maxOf(pickerStart, pickerEnd).atZone(zoneId).toLocalTime()
                            // The initial time is the current timeFrom clamped into the window.
                            // For example, 08:00 against a 09:30 start opens at 09:30. An
                            // unparsable timeFrom opens at the window start.
                            val initialTime = DateTimeFormats.parse(timeFrom)?.atZone(zoneId)?.toLocalTime()
                                ?.let { time -> when { time.isBefore(effectiveStart) -> effectiveStart; time.isAfter(effectiveEnd) -> effectiveEnd; else -> time } }
                                ?: effectiveStart
                            // Cancelling clears the pending date as well as the flag, so the next
                            // tap starts again from the date picker. Confirming joins the stored
                            // date and the chosen time into a LocalDateTime for onTimeFrom.
                            // Formatting it back into timeFrom is left to the caller.
                            DateTimePickers(
                                initialSelectedTime = initialTime,
                                startTime = effectiveStart,
                                endTime = effectiveEnd,
                                isScanning = isScanning,
                                dismiss = { showFromTimePicker = false; selectedFromDate = null },
                                onConfirm = { time ->
                                    onTimeFrom(fromDate.atTime(time))
                                    showFromTimePicker = false
                                    selectedFromDate = null
                                }
                            )
                        }

                        // The To side repeats the same two-step flow within scopeStart..scopeTo,
                        // so a To value earlier than the current From cannot be picked.
                        if (showToDatePicker) {
                            DatePickers(
                                initialSelectedDate = DateTimeFormats.parse(timeTo) ?: scopeStart,
                                startDate = scopeStart,
                                endDate = scopeTo,
                                isScanning = isScanning,
                                dismiss = { showToDatePicker = false },
                                onConfirm = { date ->
                                    selectedToDate = date
                                    showToDatePicker = false
                                    showToTimePicker = true
                                }
                            )
                        }
                        // Local copy for the same smart-cast reason as fromDate.
                        val toDate = selectedToDate
                        if (showToTimePicker && toDate != null) {
                            val startOfDay = toDate.atStartOfDay(zoneId).toInstant()
                            val endOfDay = toDate.plusDays(1).atStartOfDay(zoneId).minusNanos(1_000_000).toInstant()
                            // Same day intersection as on the From side, bounded below by
                            // scopeStart instead of scopeFrom.
                            val pickerStart = maxOf(scopeStart, startOfDay)
                            val pickerEnd = minOf(scopeTo, endOfDay)
                            val effectiveStart = minOf(pickerStart, pickerEnd).atZone(zoneId).toLocalTime()
                            val effectiveEnd = maxOf(pickerStart, pickerEnd).atZone(zoneId).toLocalTime()
                            // The initial To time is timeTo clamped into the window, or the window
                            // start when timeTo does not parse.
                            val initialTime = DateTimeFormats.parse(timeTo)?.atZone(zoneId)?.toLocalTime()
                                ?.let { time -> when { time.isBefore(effectiveStart) -> effectiveStart; time.isAfter(effectiveEnd) -> effectiveEnd; else -> time } }
                                ?: effectiveStart
                            // The confirmed value goes to onTimeTo as a local date-time. The
                            // pending date is cleared on both confirm and cancel.
                            DateTimePickers(
                                initialSelectedTime = initialTime,
                                startTime = effectiveStart,
                                endTime = effectiveEnd,
                                isScanning = isScanning,
                                dismiss = { showToTimePicker = false; selectedToDate = null },
                                onConfirm = { time ->
                                    onTimeTo(toDate.atTime(time))
                                    showToTimePicker = false
                                    selectedToDate = null
                                }
                            )
                        }

                        // A tap only raises this side's date-picker flag. The field is disabled
                        // when the whole section is disabled or when this side's bounds are
                        // inverted.
                        LabeledField(
                            label = StringResources.localized("От", "From"),
                            value = timeFrom,
                            enabled = enabled && !fromOutOfRange,
                            onClick = { showFromDatePicker = true }
                        )
                        LabeledField(
                            label = StringResources.localized("До", "To"),
                            value = timeTo,
                            enabled = enabled && !toOutOfRange,
                            onClick = { showToDatePicker = true }
                        )
                    }
                }
            } else {
                // Shown when the interval switch is on but scopeFrom or scopeTo is null, leaving
                // no range to pick within.
                EmptyStateCard(
                    title = StringResources.localized("Нет доступного диапазона", "No available range"),
                    hint = StringResources.string(StringKey.REPORT_ERR_NO_DATA),
                    modifier = Modifier.fillMaxWidth(),
                    icon = rememberVectorPainter(InfoIcon)
                )
            }
        }
    }
}

/** Секция предпросмотра отчёта. */
@Composable
internal fun PreviewSection(
    previewSettings: ReportSettings,
    selectedSession: SessionSummary?,
    selectedCount: Int,
    previewContent: @Composable () -> Unit
) {
    // Data counts as present only when a summary is selected and its sessions list is non-empty. A
    // null summary and an empty list both show the no-data message.
    val hasSessions = selectedSession != null && selectedSession.sessions.isNotEmpty()
    val isWide = isExpandedWidth()
    // This column has no verticalScroll, so its height stays bounded and the preview box can take
    // the leftover height through weight(1f).
    Column(
        modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding()
            .padding(horizontal = DimensionHelper.horizontalPadding)
            .padding(top = SpacingSmall, bottom = SpacingLarge),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (isWide) {
            // Wide layout is a side-by-side row capped at 1100 dp that fills the remaining height.
            // The summary panel and the preview column split the width in a 0.95 to 1.45 ratio.
            Row(
                modifier = Modifier
                    .widthIn(max = 1100.dp)
                    .fillMaxWidth()
                    .weight(1f),
                horizontalArrangement = Arrangement.spacedBy(14.dp)
            ) {
                // Same summary content as PreviewContent, written inline here with the full 12 dp
                // padding.
                InfoPanel(modifier = Modifier.weight(0.95f)) {
                    Column(
                        modifier = Modifier.padding(12.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        InfoRow(
                            label = StringResources.localized("Выбрано сессий", "Selected sessions"),
                            value = selectedCount.toString()
                        )
                        if (!hasSessions) {
                            Text(
                                text = StringResources.string(StringKey.REPORT_ERR_NO_DATA),
                                color = MaterialTheme.colorScheme.error,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                }
                Column(
                    modifier = Modifier
                        .weight(1.45f)
                        .fillMaxHeight(),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Text(
                        text = StringResources.localized("Предпросмотр", "Preview"),
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleSmall
                    )
                    // previewContent comes from the caller and gets all the height left under the
                    // heading in the right-hand column.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                    ) {
                        previewContent()
                    }
                }
            }
        } else {
            // Narrow layout stacks the compact summary card, a heading and the preview.
            // previewSettings is passed through unchanged.
            PreviewContent(
                previewSettings = previewSettings,
                selectedCount = selectedCount,
                hasSessions = hasSessions,
                compact = true,
                modifier = Modifier.fillMaxWidth()
            )
            Text(
                text = StringResources.localized("Предпросмотр", "Preview"),
                modifier = Modifier.fillMaxWidth(),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleSmall
            )
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
            ) {
                previewContent()
            }
        }
    }
}

/** Карточка сводки для предпросмотра. */
@Composable
internal fun PreviewContent(
    previewSettings: ReportSettings,
    selectedCount: Int,
    hasSessions: Boolean,
    compact: Boolean = false,
    modifier: Modifier
) {
    InfoPanel(modifier = modifier) {
        // compact only changes the inner padding, 8 dp instead of 12 dp. The rows are the same
        // either way.
        Column(
            modifier = Modifier.padding(if (compact) 8.dp else 12.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            InfoRow(
                label = StringResources.localized("Выбрано сессий", "Selected sessions"),
                value = selectedCount.toString()
            )
            if (!hasSessions) {
                Text(
                    text = StringResources.string(StringKey.REPORT_ERR_NO_DATA),
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}

/**
 * Four text fields for the report title, object, organisation and executor. Each field shows the
 * value passed in and sends every edit straight to its callback, so the caller must store edits
 * for them to appear. All four are locked while isPreviewLoading is true.
 */
@Composable
internal fun ReportDetailsSection(
    docName: String,
    onDocName: (String) -> Unit,
    objName: String,
    onObjName: (String) -> Unit,
    orgName: String,
    onOrgName: (String) -> Unit,
    executor: String,
    onExecutor: (String) -> Unit,
    isPreviewLoading: Boolean
) {
    val scrollState = rememberScrollState()
    val isWide = isExpandedWidth()
    val contentMaxWidth = if (isWide) 860.dp else 640.dp
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(horizontal = DimensionHelper.horizontalPadding)
            .padding(top = SpacingSmall, bottom = SpacingLarge),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = StringResources.localized("Реквизиты отчёта", "Report details"),
            modifier = Modifier
                .widthIn(max = contentMaxWidth)
                .fillMaxWidth(),
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium
        )
        // sectionTitle groups the four fields under one heading, capped to the same width as the
        // title above.
        sectionTitle(
            title = StringResources.localized("Данные", "Details"),
            modifier = Modifier.widthIn(max = contentMaxWidth)
        ) {
            InputField(
                value = docName,
                onValueChange = onDocName,
                label = StringResources.localized("Название отчёта", "Report title"),
                modifier = Modifier.fillMaxWidth(),
                enabled = !isPreviewLoading
            )
            InputField(
                value = objName,
                onValueChange = onObjName,
                label = StringResources.localized("Объект", "Place"),
                modifier = Modifier.fillMaxWidth(),
                enabled = !isPreviewLoading
            )
            InputField(
                value = orgName,
                onValueChange = onOrgName,
                label = StringResources.localized("Организация", "Organization"),
                modifier = Modifier.fillMaxWidth(),
                enabled = !isPreviewLoading
            )
            InputField(
                value = executor,
                onValueChange = onExecutor,
                label = StringResources.localized("Исполнитель", "Executor"),
                modifier = Modifier.fillMaxWidth(),
                enabled = !isPreviewLoading
            )
        }
    }
}

/**
 * Toggles for which report parts to include. Each row shows a flag passed in and reports the
 * flipped value through its callback; nothing is stored here.
 */
@Composable
internal fun ReportSectionsSection(
    includeSummary: Boolean,
    onIncludeSummary: (Boolean) -> Unit,
    includeChart: Boolean,
    onIncludeChart: (Boolean) -> Unit,
    includeDataTable: Boolean,
    onIncludeTable: (Boolean) -> Unit,
    includeLimitViolations: Boolean,
    onIncludeViolations: (Boolean) -> Unit,
    includeDerivedDewPointIntoTable: Boolean,
    onIncludeDerivedDew: (Boolean) -> Unit,
    includeDerivedAbsoluteColumnIntoTable: Boolean,
    onIncludeDerivedAh: (Boolean) -> Unit,
    hasHumiditySensor: Boolean
) {
    val scrollState = rememberScrollState()
    val isWide = isExpandedWidth()
    val contentMaxWidth = if (isWide) 860.dp else 720.dp
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(horizontal = DimensionHelper.horizontalPadding)
            .padding(top = SpacingSmall, bottom = SpacingLarge),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = StringResources.string(StringKey.REPORT_SECTIONS),
            modifier = Modifier
                .widthIn(max = contentMaxWidth)
                .fillMaxWidth(),
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleSmall
        )
        SectionToggleRow(
            icon = rememberVectorPainter(InfoIcon),
            label = StringResources.string(StringKey.REPORT_SECTION_SUMMARY),
            checked = includeSummary,
            onCheckedChange = onIncludeSummary,
            modifier = Modifier.widthIn(max = contentMaxWidth)
        )
        SectionToggleRow(
            icon = rememberVectorPainter(ChartPieIcon),
            label = StringResources.string(StringKey.REPORT_SECTION_CHART),
            checked = includeChart,
            onCheckedChange = onIncludeChart,
            modifier = Modifier.widthIn(max = contentMaxWidth)
        )
        SectionToggleRow(
            icon = rememberVectorPainter(TableIcon),
            label = StringResources.string(StringKey.REPORT_SECTION_DATA_TABLE),
            checked = includeDataTable,
            onCheckedChange = onIncludeTable,
            modifier = Modifier.widthIn(max = contentMaxWidth)
        )
        SectionToggleRow(
            icon = rememberVectorPainter(AlertCircleIcon),
            label = StringResources.string(StringKey.REPORT_SECTION_VIOLATIONS),
            checked = includeLimitViolations,
            onCheckedChange = onIncludeViolations,
            modifier = Modifier.widthIn(max = contentMaxWidth)
        )
        // The two derived-column toggles appear only when hasHumiditySensor is true. Their flags
        // are still passed in while hidden, and this screen never changes them.
        if (hasHumiditySensor) {
            Text(
                text = StringResources.string(StringKey.REPORT_EXTRA_COLUMNS),
                modifier = Modifier
                    .padding(top = 8.dp)
                    .widthIn(max = contentMaxWidth)
                    .fillMaxWidth(),
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleSmall
            )
            SectionToggleRow(
                icon = rememberVectorPainter(FilterIcon),
                label = StringResources.string(StringKey.REPORT_DERIVED_TD_COL),
                checked = includeDerivedDewPointIntoTable,
                onCheckedChange = onIncludeDerivedDew,
                modifier = Modifier.widthIn(max = contentMaxWidth)
            )
            SectionToggleRow(
                icon = rememberVectorPainter(FilterIcon),
                label = StringResources.string(StringKey.REPORT_DERIVED_AH_COL),
                checked = includeDerivedAbsoluteColumnIntoTable,
                onCheckedChange = onIncludeDerivedAh,
                modifier = Modifier.widthIn(max = contentMaxWidth)
            )
        }
    }
}

/** Выбор сессий для отчёта. */
@Composable
internal fun SessionSelector(
    selectedSession: SessionSummary?,
    sessions: List<*>,
    selectedSessionIds: Set<Int>,
    onToggle: (Int) -> Unit,
    onSelectAll: () -> Unit,
    onClearSelection: () -> Unit,
    onLoadSessions: () -> Unit,
    isLoading: Boolean,
    rangeCountFallback: Boolean,
    useDeviceCatalog: Boolean,
    sessionLimit: Int
) {
    val scrollState = rememberScrollState()
    // Sessions already held in the selected summary, or an empty list when no summary is selected.
    val deviceSessions = selectedSession?.sessions ?: emptyList()
    // Сессии из каталога регистратора, если он включён и не пуст
    val fromCatalog = useDeviceCatalog && sessions.isNotEmpty()
    // The list comes from the catalog when fromCatalog is true, and otherwise from the loaded
    // summary. Its element type is unknown here, so each row displays toString().
    val sessionsOrFull = if (fromCatalog) sessions else deviceSessions
    val isWide = isExpandedWidth()
    val contentMaxWidth = if (isWide) 920.dp else 720.dp
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .padding(horizontal = DimensionHelper.horizontalPadding)
            .padding(top = SpacingSmall, bottom = SpacingLarge),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The indicator is added above the content while loading. Any list below stays visible,
        // but its controls are disabled.
        if (isLoading) {
            LoadingIndicator(
                modifier = Modifier
                    .widthIn(max = contentMaxWidth)
                    .fillMaxWidth()
            )
        }
        // The hint text depends on the list source: catalog sessions are loaded after Next, while
        // loaded sessions may still need reading from the device.
        val hint = if (fromCatalog) {
            StringResources.localized(
                "Отметьте сессии в каталоге регистратора. Данные будут загружены после нажатия «Далее».",
                "Select sessions from the device catalog. Data will be loaded when you tap Next."
            )
        } else {
            StringResources.localized(
                "Отметьте сессии для отчёта. Если измерений ещё нет в памяти — они будут считаны с прибора при нажатии «Далее».",
                "Select sessions for the report. If measurements are not in memory yet, they will be read from the device when you tap Next."
            )
        }
        Text(
            text = hint,
            modifier = Modifier
                .widthIn(max = contentMaxWidth)
                .fillMaxWidth(),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
        // The toolbar's total comes from the shown list and its selected count from
        // selectedSessionIds. Select all and clear go straight to the caller and are locked while
        // loading.
        SelectionToolbar(
            totalCount = sessionsOrFull.size,
            selectedCount = selectedSessionIds.size,
            onSelectAll = onSelectAll,
            onClearSelection = onClearSelection,
            modifier = Modifier
                .widthIn(max = contentMaxWidth)
                .fillMaxWidth(),
            enabled = !isLoading
        )
        // The empty card with a load action appears only when there is nothing to show and no load
        // is running. While an empty list is loading, neither branch renders, which leaves only
        // the indicator.
        if (sessionsOrFull.isEmpty() && !isLoading) {
            EmptyStateCard(
                title = StringResources.string(StringKey.REPORT_ERR_NO_SESSIONS_IN_REPORT),
                hint = StringResources.string(StringKey.REPORT_ERR_NO_DATA),
                modifier = Modifier.fillMaxWidth(),
                icon = rememberVectorPainter(TableIcon),
                actionLabel = StringResources.string(StringKey.DATA_LOAD_SESSIONS),
                onAction = onLoadSessions
            )
        } else if (sessionsOrFull.isNotEmpty()) {
            InfoPanel(modifier = Modifier.fillMaxWidth()) {
                // Rows use their list position as the session id. A box is checked when
                // selectedSessionIds contains its index, and toggling calls onToggle(index), so
                // ids refer to positions in whichever list is currently shown.
                sessionsOrFull.forEachIndexed { index, session ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(
                            checked = selectedSessionIds.contains(index),
                            onCheckedChange = { onToggle(index) },
                            enabled = !isLoading
                        )
                        Text(
                            text = session.toString(),
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }
            // This note appears when the loaded list is shown although the catalog has entries and
            // the sizes differ. For example, a catalog of 12 with 5 loaded reads "Device catalog
            // has 12 sessions; only loaded ones are listed."
            if (!fromCatalog && sessions.isNotEmpty() && sessions.size != deviceSessions.size) {
                Text(
                    text = StringResources.localized(
                        "В каталоге регистратора ${sessions.size} сессий; в списке — только загруженные.",
                        "Device catalog has ${sessions.size} sessions; only loaded ones are listed."
                    ),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }
}

/** Пороги нарушений по каналам. */
@Composable
internal fun ViolationThresholdsSection(
    deviceMode: DeviceType,
    channels: List<Pair<Int, DeviceChannel>>,
    units: UnitSystem,
    channelFilters: List<ChannelFilter>,
    onUpdateChannelFilter: (Int, ChannelFilter) -> Unit,
    enabled: Boolean,
    sanpinTemplateId: String?,
    sanpinTemplateTitle: String?,
    sanpinHasTemplate: Boolean,
    sanpinHasApplied: Boolean,
    onApplyTemplate: () -> Unit,
    onClearTemplate: () -> Unit,
    onSelectTemplate: () -> Unit
) {
    val scrollState = rememberScrollState()
    val colors = appColors()
    val isWide = isExpandedWidth()
    // Content width cap: 920 dp on expanded widths, 760 dp otherwise.
    val contentMaxWidth = if (isWide) 920.dp else 760.dp
    // The template is looked up by id through sanpinTemplateById and looked up again only when the
    // id or title changes. A null id gives no template.
    val sanpinTemplate = remember(sanpinTemplateId, sanpinTemplateTitle) {
        sanpinTemplateId?.let { sanpinTemplateById(it) }
    }
    // The subtitle comes from ChartRenderer.templateSummary, using the template, the units and the
    // channel kinds for deviceMode. It is an empty string when there is no template, which hides
    // the subtitle line.
    val sanpinSubtitle = remember(units, sanpinTemplate, deviceMode) {
        sanpinTemplate?.let { ChartRenderer.templateSummary(it, units, ChartRenderer.channelKinds(deviceMode)) } ?: ""
    }

    // The column is pinned to the top start of a full-size box, so short content stays at the top
    // rather than centred.
    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .align(Alignment.TopStart)
                .fillMaxWidth()
                .verticalScroll(scrollState)
                .padding(horizontal = DimensionHelper.horizontalPadding)
                .padding(top = SpacingSmall, bottom = SpacingLarge),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = StringResources.localized("Пороги нарушений", "Violation thresholds"),
                modifier = Modifier
                    .padding(top = 2.dp)
                    .widthIn(max = contentMaxWidth)
                    .fillMaxWidth(),
                color = colors.textPrimary,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleSmall
            )
            // Template controls exist only when sanpinHasTemplate is true. With a title, a card
            // shows the title, an optional subtitle and the Apply and Choose buttons. Without a
            // title, only a full-width Apply button is offered.
            if (sanpinHasTemplate) {
                Column(
                    modifier = Modifier
                        .widthIn(max = contentMaxWidth)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    if (sanpinTemplateTitle != null) {
                        InfoPanel(modifier = Modifier.fillMaxWidth()) {
                            Column(
                                modifier = Modifier.padding(12.dp),
                                verticalArrangement = Arrangement.spacedBy(6.dp)
                            ) {
                                Text(
                                    text = sanpinTemplateTitle,
                                    color = colors.textPrimary,
                                    style = MaterialTheme.typography.titleSmall
                                )
                                if (sanpinSubtitle.isNotEmpty()) {
                                    Text(
                                        text = sanpinSubtitle,
                                        color = colors.textSecondary,
                                        style = MaterialTheme.typography.bodySmall
                                    )
                                }
                                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                    textButton(
                                        text = StringResources.localized("Применить шаблон", "Apply template"),
                                        onClick = onApplyTemplate,
                                        modifier = Modifier.weight(1f),
                                        enabled = enabled
                                    )
                                    textButton(
                                        text = StringResources.localized("Выбрать", "Choose"),
                                        onClick = onSelectTemplate,
                                        modifier = Modifier.weight(1f),
                                        enabled = enabled
                                    )
                                }
                            }
                        }
                    } else {
                        textButton(
                            text = StringResources.localized("Применить шаблон", "Apply template"),
                            onClick = onApplyTemplate,
                            modifier = Modifier.fillMaxWidth(),
                            enabled = enabled
                        )
                    }
                    // Clear appears only when sanpinHasApplied is true, and it just calls
                    // onClearTemplate.
                    if (sanpinHasApplied) {
                        OutlinedButton(
                            onClick = onClearTemplate,
                            modifier = Modifier.fillMaxWidth(),
                            enabled = enabled
                        ) {
                            Text(StringResources.localized("Очистить", "Clear"))
                        }
                    }
                }
            }
            // With an empty channels list, an empty-state card replaces the whole threshold list.
            if (channels.isEmpty()) {
                EmptyStateCard(
                    title = StringResources.localized("Нет каналов", "No channels"),
                    hint = StringResources.localized(
                        "Для этого регистратора нет каналов для порогов.",
                        "No channels available for thresholds on this logger."
                    ),
                    modifier = Modifier.fillMaxWidth(),
                    icon = rememberVectorPainter(InfoIcon)
                )
            } else {
                Column(
                    modifier = Modifier
                        .widthIn(max = contentMaxWidth)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // Each pair holds a channel and its index origIdx. origIdx, not the row
                    // position, is used to read channelFilters, to build the channel label and to
                    // report updates.
                    channels.forEachIndexed { index, (origIdx, sensor) ->
                        if (index > 0) {
                            // Dividers go between rows only, never above the first.
                            HorizontalDivider(
                                modifier = Modifier.padding(vertical = 2.dp),
                                color = colors.outline
                            )
                        }
                        // A channel with no stored filter at origIdx is shown with a default
                        // ChannelFilter() until the caller stores one through
                        // onUpdateChannelFilter.
                        val chConfig = channelFilters.getOrNull(origIdx) ?: ChannelFilter()
                        // The row label joins sensorDisplayName for the sensor with
                        // channelShortLabel for the channel in parentheses, both using the current
                        // units.
                        val channelLabel = channelShortLabel(deviceMode, origIdx, units)
                        val label = "${sensorDisplayName(sensor, units)} ($channelLabel)"
                        // Each change sends a full copy of the channel's filter with one field
                        // replaced. chConfig is read again from channelFilters on the next
                        // composition, so the caller must store the copy for the change to show.
                        SwitchRow(
                            text = label,
                            checked = chConfig.enabled,
                            onCheckedChange = { onUpdateChannelFilter(origIdx, chConfig.copy(enabled = it)) },
                            enabled = enabled
                        )
                        // Min and max fields appear only for an enabled channel while the section
                        // is enabled. Their values stay raw strings, so any text, including empty,
                        // is passed on unparsed.
                        if (chConfig.enabled && enabled) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(start = 48.dp, end = 48.dp, bottom = 4.dp),
                                horizontalArrangement = Arrangement.spacedBy(8.dp)
                            ) {
                                InputField(
                                    value = chConfig.minStr,
                                    onValueChange = { onUpdateChannelFilter(origIdx, chConfig.copy(minStr = it)) },
                                    label = StringResources.localized("Мин.", "Min"),
                                    modifier = Modifier
                                        .weight(1f)
                                        .fillMaxWidth(),
                                    enabled = enabled
                                )
                                InputField(
                                    value = chConfig.maxStr,
                                    onValueChange = { onUpdateChannelFilter(origIdx, chConfig.copy(maxStr = it)) },
                                    label = StringResources.localized("Макс.", "Max"),
                                    modifier = Modifier
                                        .weight(1f)
                                        .fillMaxWidth(),
                                    enabled = enabled
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * A card-style toggle. A tap anywhere on the surface reports the negated value, and since nothing
 * is stored here, the look changes only once the caller passes the new checked value.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SectionToggleRow(
    icon: Painter,
    label: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier
) {
    val colors = appColors()
    // Checked rows get an 8 % accent fill and a 45 % accent border, and unchecked rows use the
    // surface and outline colours. The icon tint follows the same rule.
    val background = if (checked) colors.accent.copy(alpha = 0.08f)
    else MaterialTheme.colorScheme.surface
    val borderColor = if (checked) colors.accent.copy(alpha = 0.45f)
    else colors.outline
    Surface(
        onClick = { onCheckedChange(!checked) },
        modifier = modifier.fillMaxWidth(),
        shape = ButtonShapes.button,
        color = background,
        border = BorderStroke(1.dp, borderColor)
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Icon(
                painter = icon,
                contentDescription = null,
                tint = if (checked) colors.accent else colors.textSecondary
            )
            Text(
                text = label,
                modifier = Modifier.weight(1f),
                color = colors.textPrimary,
                style = MaterialTheme.typography.bodyMedium
            )
            // onCheckedChange = null makes the checkbox display-only, so the surface's onClick is
            // the single handler for taps on the row.
            Checkbox(
                checked = checked,
                onCheckedChange = null
            )
        }
    }
}

/**
 * Label on the left and value on the right, pushed to opposite edges by SpaceBetween across the
 * full width.
 */
@Composable
private fun InfoRow(
    label: String,
    value: String
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(
            text = label,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
        Text(
            text = value,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/* left out of the build: ChartRenderer.profileFor and SessionSummary.header are in no file; nothing calls it (README)
/** True, если для данных сессии найден профиль. */
private fun hasAvailableData(sessionDetails: SessionSummary?): Boolean =
    sessionDetails?.let { ChartRenderer.profileFor(it.header.model()) } != null

*/
/** Количество выбранных индексов в пределах списка сессий; пустой выбор означает все. */
private fun countValidIndices(
    sessionDetails: SessionSummary?,
    selectedSessionIds: Set<Int>
): Int {
    // The summary's sessions, or an empty list when the summary or its sessions are null.
    val channels = sessionDetails?.sessions.orEmpty()
    // With no sessions the result is 0, whatever the selection holds.
    if (channels.isEmpty()) return 0
    val size = channels.size
    // An empty selection counts as all sessions, and otherwise only indices in 0 until size count.
    // For example, with 4 sessions, {} gives 4 and {0, 3, 4, -1} gives 2.
    val valid = if (size <= 0) {
        emptySet()
    } else if (selectedSessionIds.isEmpty()) {
        (0 until size).toSet()
    } else {
        selectedSessionIds.filter { idx -> idx >= 0 && idx < size }.toSet()
    }
    // The input is a set and the filtered result is turned back into a set, so an index is never
    // counted twice.
    return valid.size
}
