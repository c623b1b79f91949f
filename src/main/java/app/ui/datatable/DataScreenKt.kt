package app.ui.datatable

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import app.preview.ReportsTab
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RangeSlider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
/* left out of the build: the names below are in no file; only the left-out parts use them (README)
import app.analysis.SessionSummary
import app.analysis.derivedColumnLabel
import app.channels.channelDisplayName
*/
import app.chart3.ChartScreen
import app.chart2.DataScreens
import app.chart2.DataTableViewModel as HistoryBuffer
import app.chart2.StringKey
import app.chart2.asString
import app.chart2.localized as pickUiLabel
import app.wizard.WizardStep as CoachMarkTarget
import app.coachmark.LocalCoachMarkController
import app.coachmark2.withTooltip
import app.device.Device
import app.device.DeviceType
import app.datetime.Language
import app.datetime.DateTimeUtils.formatInstant as formatSessionDateTime
import navigation.SettingsRoute as AppTab
/* left out of the build: ReportScreen is in no file (README)
import app.report.screen.ReportScreen
*/
import app.resources.DrawableResources
import app.ui.theme.LocalDarkThemeState as LocalUse24HourTime
import app.stats.TableSessionsAggregateStats
import app.channels.preview.adaptiveDp
import app.report.DatePickers.DatePicker as AppDatePickerDialog
import app.report.DatePickers.TimePicker as AppTimePickerDialog
import app.report.DerivedHygroConfig
/* left out of the build: only applyThresholdTemplate/buildColumnOptions (left out) use these; the last two are in no file
import app.report.SanpinThresholdTemplate
import app.thresholds.buildThresholdRules
import app.thresholds.shortChannelTag
*/
import app.ui.components.DataTableActionRow
import app.ui3.EcIconAction
import app.ui3.settingToggle as SwitchRow
import app.ui.components.appPalette
/* left out of the build: only DataTableSheetContent and EmptyState (left out) use these; emptyStateBody is in no file
import app.ui.components.bottomSheet
import app.ui.components.emptyStateBody
*/
import app.ui.common.pressFeedback
import org.jetbrains.compose.resources.painterResource
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import org.jetbrains.compose.resources.vectorResource

@Composable
fun DataWorkView(
    selectedTab: Destination,
    onDataWorkViewChange: (Destination) -> Unit,
    onOpenSessions: () -> Unit,
    onOpenTableSettings: () -> Unit,
    onOpenAnalysis: () -> Unit,
    analysisEnabled: Boolean,
    hasSessionData: Boolean,
    onOpenThresholds: (() -> Unit)?,
) {
    // Trailing padding only, so the last action icon does not touch the edge.
    val toolbarModifier =
        Modifier
            .fillMaxWidth()
            .padding(end = 4.dp)
    Row(modifier = toolbarModifier, verticalAlignment = Alignment.CenterVertically) {
        DataTableToolbarRow(
            selectedTab = selectedTab,
            onSelect = onDataWorkViewChange,
            modifier = Modifier.padding(start = 4.dp),
        )
        // Pushes the action row to the far end, after the view tabs.
        Spacer(Modifier.weight(1f))
        val overflowActions =
            buildList {
                // Threshold and table-settings actions are offered only when session data exists;
                // with none, the overflow list stays empty.
                if (hasSessionData) {
                    // The thresholds action appears only when a handler is supplied.
                    onOpenThresholds?.let { openThresholds ->
                        add(
                            EcIconAction(
                                icon = painterResource(DrawableResources.getAlertTriangleIcon()),
                                contentDescription = pickUiLabel("Настроить пороги", "Configure thresholds"),
                                onClick = openThresholds,
                            ),
                        )
                    }
                    add(
                        EcIconAction(
                            icon = painterResource(DrawableResources.getNavSettingsIcon()),
                            contentDescription = StringKey.DATA_TABLE_MENU_TITLE.asString(),
                            onClick = onOpenTableSettings,
                            coachMarkKey = CoachMarkTarget.DataTableMenu,
                        ),
                    )
                }
            }
        DataTableActionRow(
            actions =
                listOf(
                    EcIconAction(
                        icon = painterResource(DrawableResources.getClockIcon()),
                        contentDescription = StringKey.DATA_ANALYSIS.asString(),
                        onClick = onOpenAnalysis,
                        enabled = analysisEnabled,
                        coachMarkKey = CoachMarkTarget.DataAnalysis,
                    ),
                    EcIconAction(
                        icon = painterResource(DrawableResources.getCalendarIcon()),
                        contentDescription = StringKey.DATA_LOAD_SESSIONS.asString(),
                        onClick = onOpenSessions,
                        coachMarkKey = CoachMarkTarget.DataSessions,
                    ),
                ),
            modifier = Modifier.widthIn(max = 208.dp),
            overflowActions = overflowActions,
            menuTarget = CoachMarkTarget.DataTableMenu,
        )
    }
}

/* left out of the build: DataTableColumnSettings is in no file; nothing calls it (the table sheet is DataTableSheet) (README)
@Composable
fun DataTableSheetContent(
    visible: Boolean,
    retained: HistoryBuffer,
    derivedConfig: DerivedHygroConfig?,
    columnOptions: List<TrendColumnOption>,
    tableSettings: TableSessionsAggregateStats?,
    startTime: Long,
    endTime: Long,
    sessionSummary: SessionSummary?,
    deviceKey: String?,
    onDismiss: () -> Unit,
) {
    val palette = appPalette()
    // Opens fully expanded, with no half-height stop.
    bottomSheet(
        visible = visible,
        onDismissRequest = onDismiss,
        title = StringKey.DATA_TABLE_MENU_TITLE.asString(),
        skipPartiallyExpanded = true,
    ) {
        TimeFilterSection(
            retained = retained,
            startTime = startTime,
            endTime = endTime,
        )
        DataTableColumnSettings(
            palette = palette,
            sessionSummary = sessionSummary,
            columnOptions = columnOptions,
            tableSettings = tableSettings,
            deviceKey = deviceKey,
        )
    }
}

*/

@Composable
internal fun TimeFilterSection(
    retained: HistoryBuffer,
    startTime: Long,
    endTime: Long,
    modifier: Modifier = Modifier,
) {
    val palette = appPalette()
    val use24HourTime = LocalUse24HourTime.current.value
    val zoneId = remember { ZoneId.systemDefault() }
    // With equal or reversed bounds the span is zero, so the slider and pickers are replaced by a
    // single timestamp.
    val hasBounds = endTime > startTime
    var showStartDatePicker by remember { mutableStateOf(false) }
    var showEndDatePicker by remember { mutableStateOf(false) }
    var showStartTimePicker by remember { mutableStateOf(false) }
    var showEndTimePicker by remember { mutableStateOf(false) }
    var pendingStartDate by remember { mutableStateOf<LocalDate?>(null) }
    var pendingEndDate by remember { mutableStateOf<LocalDate?>(null) }

    // Positions on the slider are fractions of the session span from 0 to 1, not epoch seconds.
    val startFraction = boundFraction(startTime, endTime, retained.rangeStart.value)
    val endFraction = boundFraction(startTime, endTime, retained.rangeEnd.value)
    // Slider state is rebuilt whenever the session bounds or the retained bound change, so it
    // follows changes made elsewhere.
    val sliderStart = remember(startTime, endTime, retained.rangeStart.value) { mutableFloatStateOf(startFraction) }
    val sliderEnd = remember(startTime, endTime, retained.rangeEnd.value) { mutableFloatStateOf(endFraction) }
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        SwitchRow(
            StringKey.DATA_TABLE_TIME_FILTER.asString(),
            retained.isEnabled.value,
            { enabled -> retained.setEnabled(enabled) },
        )
        // The range controls are shown only when the filter is on and the session spans some time.
        if (retained.isEnabled.value && hasBounds) {
            Text(
                text =
                    formatSessionDateTime(retained.rangeStart.value.instantOf(), false) + " \u2014 " +
                        formatSessionDateTime(retained.rangeEnd.value.instantOf(), false),
                color = palette.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            RangeSlider(
                value = sliderStart.floatValue..sliderEnd.floatValue,
                onValueChange = { range ->
                    sliderStart.floatValue = range.start
                    sliderEnd.floatValue = range.endInclusive
                    retained.setRange(
                        startTime + ((endTime - startTime) * range.start).toLong(),
                        startTime + ((endTime - startTime) * range.endInclusive).toLong(),
                    )
                },
                modifier = Modifier.fillMaxWidth(),
            )
            TimeBoundRow(
                StringKey.DATA_TABLE_TIME_FROM.asString(),
                formatSessionDateTime(retained.rangeStart.value.instantOf(), false),
                { showStartDatePicker = true },
                {
                    // The time button keeps the current day, so only the time of day changes.
                    pendingStartDate = retained.rangeStart.value.instantOf().atZone(zoneId).toLocalDate()
                    showStartTimePicker = true
                },
            )
            TimeBoundRow(
                StringKey.DATA_TABLE_TIME_TO.asString(),
                formatSessionDateTime(retained.rangeEnd.value.instantOf(), false),
                { showEndDatePicker = true },
                {
                    pendingEndDate = retained.rangeEnd.value.instantOf().atZone(zoneId).toLocalDate()
                    showEndTimePicker = true
                },
            )
        } else if (retained.isEnabled.value && !hasBounds) {
            Text(
                text = formatSessionDateTime(startTime.instantOf(), false),
                color = palette.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
    // Date pickers are limited to the calendar days of the session in the system zone.
    val minDate = remember(startTime) { startTime.instantOf().atZone(zoneId).toLocalDate() }
    val maxDate = remember(endTime) { endTime.instantOf().atZone(zoneId).toLocalDate() }
    if (showStartDatePicker) {
        val initialDate = retained.rangeStart.value.instantOf().atZone(zoneId).toLocalDate()
        AppDatePickerDialog(
            initialDate,
            minDate,
            maxDate,
            use24HourTime,
            { showStartDatePicker = false },
            { date ->
                pendingStartDate = date
                showStartDatePicker = false
                // Choosing a date goes straight on to the time picker; the date waits in
                // pendingStartDate until a time is confirmed.
                showStartTimePicker = true
            },
        )
    }
    val startDate = pendingStartDate
    // The time dialog needs a pending date; without one it is not shown even if the flag is set.
    if (showStartTimePicker && startDate != null) {
        // The selectable times are limited to the chosen day inside the session bounds.
        val dayStart = startDate.atStartOfDay(zoneId).toInstant()
        // One millisecond before the next midnight, so toLocalTime stays on the same day. Midnight
        // itself would give 00:00 and put maxTime before minTime.
        val dayEnd = startDate.plusDays(1L).atStartOfDay(zoneId).minusNanos(1_000_000L).toInstant()
        val minTime = maxOf(startTime.instantOf(), dayStart).atZone(zoneId).toLocalTime()
        val maxTime = minOf(endTime.instantOf(), dayEnd).atZone(zoneId).toLocalTime()
        // The current bound may lie on another day or outside the session, so the starting time is
        // clamped into minTime..maxTime.
        var initialTime = retained.rangeStart.value.instantOf().atZone(zoneId).toLocalTime()
        if (initialTime.isBefore(minTime)) {
            initialTime = minTime
        } else if (initialTime.isAfter(maxTime)) {
            initialTime = maxTime
        }
        AppTimePickerDialog(
            initialTime,
            minTime,
            maxTime,
            use24HourTime,
            {
                showStartTimePicker = false
                // Cancelling drops the pending date, so the next time edit starts from the
                // retained bound again.
                pendingStartDate = null
            },
            { time ->
                val seconds = startDate.atTime(time).atZone(zoneId).toEpochSecond()
                retained.setRangeStart(seconds)
                // Keeps the slider in step with a bound chosen in the dialog.
                sliderStart.floatValue = boundFraction(startTime, endTime, seconds)
                showStartTimePicker = false
                pendingStartDate = null
            },
        )
    }
    if (showEndDatePicker) {
        val initialDate = retained.rangeEnd.value.instantOf().atZone(zoneId).toLocalDate()
        AppDatePickerDialog(
            initialDate,
            minDate,
            maxDate,
            use24HourTime,
            { showEndDatePicker = false },
            { date ->
                pendingEndDate = date
                showEndDatePicker = false
                showEndTimePicker = true
            },
        )
    }
    val endDate = pendingEndDate
    if (showEndTimePicker && endDate != null) {
        // Same day-window rule as for the start bound: the day is intersected with the session
        // bounds.
        val dayStart = endDate.atStartOfDay(zoneId).toInstant()
        val dayEnd = endDate.plusDays(1L).atStartOfDay(zoneId).minusNanos(1_000_000L).toInstant()
        val minTime = maxOf(startTime.instantOf(), dayStart).atZone(zoneId).toLocalTime()
        val maxTime = minOf(endTime.instantOf(), dayEnd).atZone(zoneId).toLocalTime()
        var initialTime = retained.rangeEnd.value.instantOf().atZone(zoneId).toLocalTime()
        if (initialTime.isBefore(minTime)) {
            initialTime = minTime
        } else if (initialTime.isAfter(maxTime)) {
            initialTime = maxTime
        }
        AppTimePickerDialog(
            initialTime,
            minTime,
            maxTime,
            use24HourTime,
            {
                showEndTimePicker = false
                pendingEndDate = null
            },
            { time ->
                val seconds = endDate.atTime(time).atZone(zoneId).toEpochSecond()
                retained.setRangeEnd(seconds)
                // Keeps the slider in step with a bound chosen in the dialog.
                sliderEnd.floatValue = boundFraction(startTime, endTime, seconds)
                showEndTimePicker = false
                pendingEndDate = null
            },
        )
    }
}

@Composable
fun DataScreen(
    screens: DataScreens,
    requestedTab: AppTab?,
    modifier: Modifier,
) {
    // Saveable, so the chosen view survives configuration changes.
    var selectedViewIndex by rememberSaveable { mutableIntStateOf(0) }
    val coachMarks = LocalCoachMarkController.current
    // Runs once on first composition and takes a view queued by redirectChartTab before this
    // screen existed. Clearing it stops it from being applied again.
    LaunchedEffect(Unit) {
        pendingDataWorkView?.let { view ->
            selectedViewIndex = view.ordinal
            pendingDataWorkView = null
        }
    }
    // Covers a redirect while the screen is already shown. The queued view is applied only when
    // the data tab is the one requested.
    LaunchedEffect(requestedTab) {
        val view = pendingDataWorkView
        if (requestedTab == AppTab.Data && view != null) {
            selectedViewIndex = view.ordinal
            pendingDataWorkView = null
        }
    }
    val requestedView = coachMarks?.requestedDataWorkView?.value
    // A view requested by coach marks also switches the view; null leaves the current one alone.
    LaunchedEffect(requestedView) {
        if (requestedView != null) {
            selectedViewIndex = requestedView.ordinal
        }
    }
    val views = Destination.entries
    // A restored index past the last entry falls back to the last view instead of throwing.
    val currentView = views[selectedViewIndex.coerceAtMost(views.lastIndex)]
    val onSelectView: (Destination) -> Unit = { view -> selectedViewIndex = view.ordinal }
    when (currentView) {
        Destination.Table -> DataTableScreen(screens, modifier, currentView, onSelectView)
        Destination.Chart -> ChartScreen(screens.selection, modifier, currentView, onSelectView, currentComposer, 0)
        // The report view: the Reports tab's wizard and export, its period prefilled from the table's time filter.
        Destination.Report -> Column(modifier) { DataWorkViewTabBar(currentView, onSelectView, Modifier); ReportsTab.Screen(Modifier, screens.table) } /* left out of the build: ReportScreen is in no file (README)
        Destination.Report ->
            ReportScreen(
                modifier = modifier,
                embedded = true,
                onBack = { selectedViewIndex = Destination.Table.ordinal },
                history = screens.history,
                report = screens.report,
            ) */
    }
}

/* left out of the build: EmptyStateContent, emptyStateBody and the thresholds/search/timer icons are in no file; nothing calls it (README)
@Composable
fun EmptyState(
    hasViolations: Boolean,
    hasSearch: Boolean,
    hasTime: Boolean,
    modifier: Modifier = Modifier,
    onClearViolationsOnly: () -> Unit,
    onClearSearch: () -> Unit,
) {
    val searchQuery = ""
    val searchBlank = searchQuery.isBlank()
    // Branches are checked in order, so the violations-only message wins over the others.
    val content =
        when {
            hasViolations ->
                EmptyStateContent(
                    title = StringKey.DATA_TABLE_EMPTY_VIOLATIONS_TITLE.asString(),
                    hint = StringKey.DATA_TABLE_EMPTY_VIOLATIONS_HINT.asString(),
                    icon = vectorResource(DrawableResources.thresholdsIcon()),
                    action = StringKey.DATA_TABLE_CLEAR_VIOLATIONS_ONLY.asString(),
                    actionIcon = onClearViolationsOnly,
                )

            !searchBlank ->
                EmptyStateContent(
                    title = StringKey.DATA_TABLE_EMPTY_SEARCH_TITLE.asString(),
                    hint =
                        StringKey.DATA_TABLE_EMPTY_SEARCH_HINT_FMT.asString(
                            searchQuery.trim(),
                        ),
                    icon = vectorResource(DrawableResources.removeIcon()),
                    action = pickUiLabel("Сбросить поиск", "Clear search"),
                    actionIcon = onClearSearch,
                )

            hasSearch && !hasTime ->
                EmptyStateContent(
                    title = StringKey.DATA_TABLE_EMPTY_TIME_TITLE.asString(),
                    hint = StringKey.DATA_TABLE_EMPTY_TIME_HINT.asString(),
                    icon = vectorResource(DrawableResources.timerIcon.value),
                )

            else ->
                EmptyStateContent(
                    title = StringKey.DATA_TABLE_EMPTY_FILTERED_TITLE.asString(),
                    hint = StringKey.DATA_TABLE_EMPTY_FILTERED_HINT.asString(),
                    icon = vectorResource(DrawableResources.removeIcon()),
                )
        }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        emptyStateBody(
            title = content.title,
            hint = content.hint,
            icon = content.icon,
            action = content.action,
            actionIcon = content.actionIcon,
            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 24.dp),
            compact = false,
        )
    }
}

*/

@Composable
fun DataWorkViewTabBar(
    selectedTab: Destination,
    onSelect: (Destination) -> Unit,
    modifier: Modifier,
) {
    val palette = appPalette()
    val barModifier =
        modifier
            .heightIn(min = adaptiveDp(30))
            .clip(RoundedCornerShape(8.dp))
            .background(palette.surfaceContainer.copy(alpha = 0.7f))
            .padding(2.dp)
    Row(
        modifier = barModifier.withTooltip(CoachMarkTarget.DataSearch),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        for (view in Destination.entries) {
            val selected = view == selectedTab
            val label =
                when (view) {
                    Destination.Table -> StringKey.NAV_DATA_TAB.asString()
                    Destination.Chart -> StringKey.NAV_CHART.asString()
                    Destination.Report -> StringKey.INSTR_REPORT.asString()
                }
            // One interaction source per view is shared by pressFeedback and clickable. indication
            // is null so pressFeedback is the only visual response.
            val interactionSource = remember(view) { MutableInteractionSource() }
            Box(
                modifier =
                    Modifier
                        .clip(RoundedCornerShape(6.dp))
                        .background(if (selected) palette.primaryContainer else Color.Transparent)
                        .pressFeedback(interactionSource = interactionSource)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = { onSelect(view) },
                        ).padding(horizontal = 8.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = label,
                    color = if (selected) palette.onPrimaryContainer else palette.onSurfaceVariant,
                    fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
    }
}

@Composable
fun DataTableToolbarRow(
    selectedTab: Destination,
    onSelect: (Destination) -> Unit,
    modifier: Modifier,
) {
    DataWorkViewTabBar(selectedTab, onSelect, modifier)
}

/* left out of the build: DataScreens' history/report (the report view's state: ReportScreen is in no file); nothing calls it (README)
@Composable
fun ReportSessionEffect(
    retained: DataScreens,
    device: Device?,
    fromEclerk: Boolean,
    accountId: String?,
    onRequestOpenReport: () -> Unit,
) {
    // Last key passed to onSessionSourceChanged; it starts as null.
    val lastSessionKey = remember { mutableStateOf<String?>(null) }
    // Identifies the data source: a cloud account with a device, or a USB device.
    val sessionKey =
        if (device != null) {
            val serial = device.serialNumber
            // A blank or missing account id falls back to the USB key even for cloud data.
            if (fromEclerk && accountId != null && !accountId.isBlank()) {
                "ecl:$accountId:$serial"
            } else {
                "usb:$serial"
            }
        } else {
            null
        }
    LaunchedEffect(sessionKey) {
        // Notifies only on a real change, including a change to null when the device goes away.
        if (lastSessionKey.value != sessionKey) {
            lastSessionKey.value = sessionKey
            retained.onSessionSourceChanged(sessionKey)
        }
    }
    // One-shot request flag: it is reset to false before the callback runs, so a later request
    // triggers again.
    val openReportRequested = retained.history.openReportRequested.value
    LaunchedEffect(openReportRequested) {
        if (openReportRequested) {
            retained.history.openReportRequested.value = false
            onRequestOpenReport()
        }
    }
}

*/

@Composable
fun SectionHeader(title: String) {
    Text(
        text = title,
        modifier = Modifier.padding(top = 4.dp, bottom = 4.dp),
        color = appPalette().primary,
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.labelLarge,
    )
}

@Composable
fun TimeBoundRow(
    label: String,
    value: String,
    onPickDate: () -> Unit,
    onPickTime: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            modifier = Modifier.width(28.dp),
            style = MaterialTheme.typography.labelMedium,
        )
        Text(
            text = value,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyMedium,
        )
        IconButton(onClick = onPickDate) {
            Icon(Icons.Default.DateRange, contentDescription = null)
        }
        IconButton(onClick = onPickTime) {
            Icon(Icons.Default.Edit, contentDescription = null)
        }
    }
}

/* left out of the build: the table's threshold rules (HistoryBuffer.thresholds, buildThresholdRules, shortChannelTag, channelDisplayName, derivedColumnLabel) are in no file; nothing calls them (README)
fun applyThresholdTemplate(
    screens: DataScreens,
    template: SanpinThresholdTemplate,
    deviceType: DeviceType,
    appLang: Language,
) {
    val history = screens.history
    // Built without a derived config, so rules get channel labels only.
    val channelLabels = buildColumnOptions(deviceType, appLang, null).map { option -> option.key to option.label }
    val rules = buildThresholdRules(template, deviceType, channelLabels)
    // Clear, then addAll replaces any existing rules with the template's rules.
    history.thresholds.clear()
    history.thresholds.addAll(rules)
    history.thresholdsEnabled.value = true
    history.templateId.value = template.id
    // A freshly applied template counts as unmodified, with editing and the expanded panel closed.
    history.thresholdsModified.value = false
    history.thresholdsExpanded.value = false
    history.setEditing(false)
    // Persists last, after every field has been set.
    history.persist()
}

fun buildColumnOptions(
    deviceType: DeviceType,
    appLang: Language,
    derivedConfig: DerivedHygroConfig?,
): List<TrendColumnOption> =
    buildList {
        for ((index, channel) in deviceType.channels()) {
            // Channel columns use the key "ch:<index>"; derived columns use "derived:<name>".
            val key = "ch:$index"
            var name = channelDisplayName(deviceType, index, appLang).trim()
            // A blank display name falls back to the channel kind name when building the tag.
            if (name.isBlank()) {
                name = channel.kind.name.trim()
            }
            val tag = shortChannelTag(name)
            var label = channel.label.trim()
            if (tag.isNotEmpty()) {
                // For example, label "A" with tag "B" becomes "A (B)". With an empty tag the label
                // stays as it is.
                label = "$label ($tag)"
            }
            add(TrendColumnOption(key, label, channelIndex = index))
        }
        // The dew point and absolute humidity columns are added after the channel columns, and
        // only when a derived config is given.
        if (derivedConfig != null) {
            add(TrendColumnOption("derived:td", derivedColumnLabel("td", appLang), derivedKey = "td"))
            add(TrendColumnOption("derived:ah", derivedColumnLabel("ah", appLang), derivedKey = "ah"))
        }
    }

*/

/**
 * The receiver is epoch seconds, not milliseconds.
 */
fun Long.instantOf(): Instant =
    Instant.ofEpochSecond(this)

fun boundFraction(
    min: Long,
    max: Long,
    value: Long,
): Float {
    // A zero or negative span gives 0 instead of dividing by zero.
    if (max <= min) return 0f
    // The result is clamped to 0..1. For example, min 1000, max 2000 and value 1500 give 0.5;
    // value 2500 gives 1.0.
    return ((value - min).toFloat() / (max - min)).coerceIn(0f, 1f)
}

