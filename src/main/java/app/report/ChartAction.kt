package app.report

import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableState
import app.chart2.ChartSelectionModel
import app.chart2.ChartState
import app.chart2.DataState
import app.chart2.DataTableViewModel
import app.chart2.alarmsOnly
import app.chart2.sortState
import app.chart2.timeFilterEnabled
import app.chart2.timeFrom
import app.chart2.timeTo
import app.core.LayoutStateHolder
import app.core2.AppHelpers
import app.core2.DataMapperDefault
import app.core2.DataTableColumnSpec
import app.core2.DataTablePipelineResult
import app.core2.DataTableRangeInput
import app.core2.DataTableRow
import app.core2.UiHelpers
import app.datetime.DateTimeUtils
import app.device.DeviceType
import app.device2.DeviceManager
import app.chart2.ChartSelectionModel as LayoutDescriptor
import app.chart3.data
import app.device2.sessionManager
import app.session.SessionInfo as DeviceSession
import app.session.SessionInfo
import app.session.SessionSummary
import app.session3.TimeRange as LoadMode
import app.sort.SortComparator
import app.trace.AppUtils
/* left out of the build: the last kind (README)
import app.ui.dialogs.SanpinTemplatePick
import app.ui.dialogs.defaultTemplatePick
*/
import app.util.findLoadedSessionIndices
import java.time.Instant
import java.time.LocalTime
import kotlinx.coroutines.launch

/** Dispatches one chart action; [kind] selects the body. */
class ChartAction(
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?,
    val fourthArg: Any?,
    val fifthArg: Any?,
    val sixthArg: Any?,
    val kind: Int,
) : () -> Any {

    /**
     * Only kind 3 returns its own result, a DataTablePipelineResult; every other kind falls
     * through to the Unit at the end.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        when (kind) {
            0 -> run {
                val onTimeChange = firstArg as (LocalTime) -> Unit
                val hour = secondArg as IntState
                val minute = thirdArg as IntState
                val second = fourthArg as IntState
                val minTime = fifthArg as LocalTime
                val maxTime = sixthArg as LocalTime
                // LocalTime.of throws if an hour lies outside 0–23 or a minute or second outside
                // 0–59. The result reaches onTimeChange only after passing through clampTime with
                // minTime and maxTime.
                val candidate =
                    LocalTime.of(hour.intValue, minute.intValue, second.intValue)
                onTimeChange(DatePickers.clampTime(minTime, maxTime, candidate))
            }
            1 -> run {
                val selectedLayout = firstArg as LayoutDescriptor
                val sessionSelection = secondArg as ChartSelectionModel
                val sessionManager = (thirdArg as DeviceManager).sessionManager
                val chartState = fourthArg as ChartState?
                val sessionsDialogVisible = fifthArg as MutableState<Boolean>
                val availableSessions = sixthArg as MutableState<List<SessionInfo>>
                // The dialog is hidden before any reload starts, and this happens even when
                // nothing was picked.
                sessionsDialogVisible.value = false
                val picked = selectedLayout.selection.toSet()
                AppUtils.reportAnalyticsEvent("chart_sessions_apply", mapOf("session_count" to picked.size))
                sessionSelection.update(picked)
                // An empty pick always forces a reload with an empty set. A non-empty pick reloads
                // only when selectionChanged reports a change.
                if (picked.isEmpty()) {
                    sessionManager.reload(true, emptySet(), LoadMode.Force)
                } else if (selectedLayout.selectionChanged(picked)) {
                    sessionManager.reload(true, picked)
                }
                if (chartState != null) {
                    val sessions = availableSessions.value
                    val order = findLoadedSessionIndices(picked, sessions, chartState.data().sessions)
                    // distinct keeps the first occurrence of each session, so findLoadedSessionIndices'
                    // order is preserved.
                    val distinct = order.distinct().toList()
                    val mutable = chartState.visibleSessions
                    // The visible list is replaced and refreshed only when its contents or order
                    // differ, which avoids a redundant refresh.
                    if (distinct != mutable.toList()) {
                        mutable.clear()
                        mutable.addAll(distinct)
                        chartState.refresh()
                    }
                }
            }
            /* left out of the build: the view model's checked/requested session lists are in no file; nothing constructs kind 2 (README)
            2 -> run {
                val viewModel = firstArg as DataTableViewModel
                val sessionSelection = secondArg as ChartSelectionModel
                val state = thirdArg as LayoutStateHolder
                val sessionsDialogVisible = fourthArg as MutableState<Boolean>
                val dataState = fifthArg as MutableState<DataState>
                val selectedSessions = sixthArg as MutableState<List<SessionInfo>>
                sessionsDialogVisible.value = false
                val picked = viewModel.checkedSessions.toSet()
                AppUtils.logEvent("data_sessions_apply", mapOf("session_count" to picked.size))
                sessionSelection.update(picked)
                val target = viewModel.requestedSessions
                // This is cleared before the branch, so an empty pick, a missing summary or a
                // partial match all leave it empty.
                target.clear()
                if (picked.isEmpty()) {
                    (state.controller as DeviceManager).sessionManager.reload(true, emptySet(), LoadMode.Force)
                } else {
                    val summary = dataState.value.summary
                    if (summary != null) {
                        val catalogue = summary.sessions
                        val selected = selectedSessions.value
                        val requested =
                            CollectionUtils.resolveSessions(
                                picked,
                                if (selected.isEmpty()) catalogue else selected,
                                catalogue,
                            )
                        // This is filled only when every picked session resolved. If even one was
                        // missing, the list stays empty rather than partial.
                        if (requested.size == picked.size) target.addAll(requested)
                    }
                    val controller = state.controller as DeviceManager
                    val connection = controller.connection
                    // An open connection with a device asks the device for sessions. Otherwise the
                    // sessions are reloaded and the table loads in state.scope.
                    if (connection.isOpen() && connection.device() != null) {
                        state.requestSessions()
                    } else {
                        controller.sessionManager.reload(true, picked)
                        state.scope.launch { state.loadTable() }
                    }
                }
            }
            */
            3 -> run {
                // Builds the table rows, filters them by time, alarms and query, then applies the sort.
                val sessionPairs = firstArg as List<Pair<Int, DeviceSession>>
                val summary = secondArg as SessionSummary
                val displayChannels = thirdArg as List<DataTableColumnSpec>
                val mapper = fourthArg as DerivedHygroConfig
                val thresholds = fifthArg as List<DataTableRangeInput>
                val viewModel = sixthArg as DataTableViewModel
                val alarmsOnly = viewModel.alarmsOnly()
                val timeFilter = viewModel.timeFilterEnabled()
                val timeFrom = viewModel.timeFrom()
                val timeTo = viewModel.timeTo()
                val sortState = viewModel.sortState()
                val builtRows =
                    buildList<DataTableRow> {
                        // Numbers start at 1 and run on across sessions. Sessions with 3 and 2
                        // samples give rows numbered 1 to 5.
                        var number = 1
                        for ((sessionId, session) in sessionPairs) {
                            val sessionNumber = summary.getSessionIndex(session)
                            val sampleCount = session.measuresCount.toInt()
                            for (sampleIndex in 0 until sampleCount) {
                                val instant = session.instantAt(sampleIndex.toLong())
                                add(DataTableRow(number, sessionId, sessionNumber, sampleIndex, instant.epochSecond))
                                number++
                            }
                        }
                    }
                // If two thresholds share a channelId, the later one wins.
                val hazardByChannel = thresholds.associateBy({ it.key }, { it.toRange() })
                val inSessionTime =
                    if (timeFilter && timeTo >= timeFrom && (timeFrom != 0L || timeTo != 0L)) {
                        builtRows.filter { it.epochSecond in timeFrom..timeTo }
                    } else builtRows
                val rangeByUniqueId =
                    UiHelpers.computeStatistics(
                        inSessionTime,
                        thresholds,
                        { row: DataTableRow, channelId: String ->
                            displayChannels
                                .firstOrNull { it.id == channelId }
                                ?.let { AppHelpers.computeDerivedValue(mapper, summary, row, it) }
                        },
                        DataMapperDefault(summary),
                    )
                val pattern = "".trim()
                // This is only the starting capacity; the list grows past it when more rows pass.
                val shown = ArrayList<DataTableRow>(
                    if (alarmsOnly || pattern.isNotEmpty()) inSessionTime.size / 4 else inSessionTime.size,
                )
                for (row in inSessionTime) {
                    // A row survives only if some displayed channel with an enabled threshold has
                    // a non-null value that exceeds it. Channels without a threshold never count.
                    if (alarmsOnly) {
                        var keep = false
                        for (column in displayChannels) {
                            val threshold = hazardByChannel[column.id]
                            if (threshold != null && UiHelpers.hasThreshold(threshold)) {
                                val value = AppHelpers.computeDerivedValue(mapper, summary, row, column)
                                if (value != null && ChartRenderer.isOutOfLimits(threshold, value)) {
                                    keep = true
                                    break
                                }
                            }
                        }
                        if (!keep) continue
                    }
                    if (pattern.isNotEmpty()) {
                        val channelValues =
                            DoubleArray(displayChannels.size) { index ->
                                AppHelpers.computeDerivedValue(
                                    mapper,
                                    summary,
                                    row,
                                    displayChannels[index],
                                ) ?: Double.NaN
                            }
                        val deviceType = summary.deviceType
                        val text =
                            buildString {
                                append(row.number)
                                append(' ')
                                append(row.sessionNumber)
                                append(' ')
                                val epochSecond = row.epochSecond
                                val instant = Instant.ofEpochSecond(epochSecond)
                                append(DateTimeUtils.formatInstant(instant, false))
                                append(' ')
                                append(DateTimeUtils.formatInstant(instant, true))
                                append(' ')
                                append(epochSecond)
                                displayChannels.forEachIndexed { index, column ->
                                    append(' ')
                                    append(column.id)
                                    val value = channelValues.getOrNull(index)
                                    if (value != null && value.isFinite()) {
                                        append(value)
                                        append(' ')
                                        append(AppHelpers.formatCellValue(value, column, deviceType))
                                    }
                                }
                            }
                        val tokens = pattern.trim()
                        // Matching ignores case, and a comma in the query also matches a dot, so
                        // "1,5" finds "1.5".
                        val alternative = tokens.replace(',', '.')
                        val visible = tokens.isEmpty() || (text.contains(tokens, true) ||
                            (alternative != tokens && text.contains(alternative, true)))
                        if (!visible) continue
                    }
                    shown.add(row)
                }
                var ordered: List<DataTableRow> = shown
                if (sortState != null) {
                    val ascending = sortState.ascending
                    val column = sortState.key
                    // Zero or one row needs no sort, and a column key outside these prefixes
                    // leaves the filter order as it is.
                    if (shown.size > 1) {
                        if (column == "no") {
                            ordered = ordered.sortedWith(SortComparator(if (ascending) 8 else 11))
                        } else if (column == "session") {
                            ordered = ordered.sortedWith(SortComparator(if (ascending) 9 else 12))
                        } else if (column == "time") {
                            ordered = ordered.sortedWith(SortComparator(if (ascending) 10 else 13))
                        } else if (column.startsWith("ch:") || column.startsWith("derived:")) {
                            // Values are computed once per row instead of once per comparison. A
                            // missing channel or value becomes NaN.
                            val values =
                                DoubleArray(shown.size) { index ->
                                    val row = shown[index]
                                    val spec = displayChannels.firstOrNull { it.id == column }
                                    val value = spec?.let { AppHelpers.computeDerivedValue(mapper, summary, row, it) }
                                    value ?: Double.NaN
                                }
                            ordered =
                                ordered.indices
                                    .sortedWith { left, right ->
                                        if (ascending) {
                                            // Double.compareTo ranks NaN above every number, so
                                            // rows without a value sort last ascending and first
                                            // descending. The sort is stable, so ties keep their
                                            // filter order.
                                            values[left].compareTo(values[right])
                                        } else {
                                            values[right].compareTo(values[left])
                                        }
                                    }
                                    .map { shown[it] }
                        }
                    }
                }
                // The span covers every built row, not just the filtered ones.
                var start = Long.MAX_VALUE
                var stop = Long.MIN_VALUE
                for (row in builtRows) {
                    if (row.epochSecond < start) start = row.epochSecond
                    if (row.epochSecond > stop) stop = row.epochSecond
                }
                // With no rows, the span is 0..0 instead of the MAX/MIN sentinels.
                if (builtRows.isEmpty()) {
                    start = 0L
                    stop = 0L
                }
                return DataTablePipelineResult(
                    builtRows,
                    inSessionTime,
                    ordered,
                    rangeByUniqueId,
                    start,
                    stop,
                )
            }
            /* left out of the build: kind 4 is Compose's saveable holder (k0 internals); the last kind's SanpinTemplatePick and defaultTemplatePick are in no file; nothing constructs either (README)
            4 -> run {
                // Stores the new values and re-registers the entry when the registry or key changed.
                val holder = firstArg as k0.a_2
                val saver = secondArg as k0.j_2
                val registry = thirdArg as k0.f?
                val key = fourthArg as String?
                val inputs = sixthArg as Array<Any?>
                // registry is compared by reference and key by equality. A change in either forces
                // the reset below.
                var needsReset = false
                if (holder.b !== registry) {
                    holder.b = registry
                    needsReset = true
                }
                if (holder.c != key) {
                    holder.c = key
                    needsReset = true
                }
                // All new values are stored before the reset, so holder.a() runs against the
                // updated fields.
                holder.a = saver
                holder.d = fifthArg
                holder.e = inputs
                val entry = holder.f
                // The reset happens only when an entry exists. Without one, the stored values
                // simply apply next time.
                if (entry != null && needsReset) {
                    (entry as j.w_2).w()
                    holder.f = null
                    holder.a()
                }
            }
            else -> run {
                val template = firstArg as SanpinCustomTemplateMeta
                val lang = secondArg as String
                val devType = thirdArg as DeviceType
                val customMetas = fourthArg as MutableState<List<SanpinCustomTemplateMeta>>
                val selectedTemplate = fifthArg as MutableState<SanpinTemplatePick?>
                val overrides = sixthArg as MutableState<Any?>
                val targetId = template.id
                // The "custom:" prefix and surrounding spaces are stripped before lookup. A null
                // file means nothing is deleted, but the list is still reloaded.
                val file = SanpinTemplateStore.fileFor(targetId.removePrefix("custom:").trim())
                if (file != null) file.delete()
                customMetas.value = SanpinTemplateStore.loadCustomTemplates()
                val current = selectedTemplate.value
                // The selection falls back to the default only when the deleted template was the
                // selected one. The fallback is chosen from the reloaded list.
                if (current is SanpinTemplatePick.Custom && current.id == targetId) {
                    selectedTemplate.value = defaultTemplatePick(lang, devType, customMetas.value)
                }
                // Overrides are cleared on every delete, whether or not the selection changed.
                overrides.value = null
            }
            */
        }
        return Unit
    }
}
