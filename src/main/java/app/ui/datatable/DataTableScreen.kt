package app.ui.datatable

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chart2.DataScreens
import app.common.IndexedAction
import app.core2.DataTableColumnSpec
import app.core2.DataTablePipelineResult
import app.core2.DataTableRangeInput
import app.core2.DataTableRow
import app.effects.AnalysisSheetContent
import app.core2.DataTableValueReader
import app.report.ChartAction
import app.report.ChartRenderer
import app.report.DerivedHygroConfig
import app.ui3.bottomSheet
import app.ui3.currentTheme
import app.chart2.StringKey
import app.chart2.StringResources
import app.chart2.asString
import app.datetime.DateTimeUtils
import app.datetime.Language
import app.session.SessionInfo
import app.session.SessionSummary
import app.stats.ChannelAggRange
import app.stats.TableSessionsAggregateStats
import app.util.CompatHelper

/**
 * The data tab's table view: the rows of the sessions in the manager's summary, through the table
 * pipeline (time and violation filters, sort), in the table layout with its sortable header. Without
 * a summary, the status panel asks to load sessions. Above it, the data views' toolbar (DataWorkView: the view
 * switcher; the table sheet with the violations-only and time filters and the violation statistics).
 */
@Composable
fun DataTableScreen(
    screens: DataScreens,
    modifier: Modifier,
    currentView: Destination,
    onSelectView: (Destination) -> Unit,
) {
    val model = screens.table
    val dataState by model.state.dataState.collectAsState()
    val summary = dataState.data
    val theme = currentTheme()
    val sheetOpen = remember { mutableStateOf(false) }
    val analysisOpen = remember { mutableStateOf(false) }
    // The sessions sheet is not in the build yet.
    Column(modifier.fillMaxSize()) {
    DataWorkView(currentView, onSelectView, {}, { sheetOpen.value = true }, { analysisOpen.value = true }, summary != null, summary != null, null)
    if (summary == null) {
        DataTableStatusPanel(dataState.isLoading, true, false, null, DataTableActions(model, 8), IndexedAction(8), currentComposer, 0)
        return
    }
    val channels = summary.deviceType.channels()
    val specs = remember(summary) { channels.map { (index, _) -> DataTableColumnSpec("ch:$index", index, false, null) } }
    val columns = remember(summary) { channels.map { (index, channel) -> WeightedColumn("ch:$index", channel.channelName) } }
    // AnalysisScreen's `thresholds`: the model's threshold rows (`chartSeries`, keys "ch:<index>"), which the chart
    // screen fills from the logger's limits and its thresholds dialog edits. Their texts key the rebuilds below.
    val thresholds = model.chartSeries.filterIsInstance<DataTableRangeInput>()
    val limitsKey = thresholds.joinToString { "${it.key}:${it.loState}:${it.hiState}" }
    // The hygro channels of derived columns; this view shows the raw channels only, so a device without them passes a
    // config that is never read.
    val config = ChartRenderer.derivedChannels(summary.deviceType.channelInfos().map { it.channelType }) ?: DerivedHygroConfig(0, 0, null)
    // Rebuilt when the summary, a filter or the sort changes.
    val sort = model.currentState.value
    val violationsOnly = model.busy.value
    val timeFilter = model.isEnabled.value
    val from = model.rangeStart.value
    val to = model.rangeEnd.value
    val result = remember(summary, specs, sort, violationsOnly, timeFilter, from, to, limitsKey) {
        ChartAction(
            summary.sessionOrder.mapIndexed { index, session -> index to session }, summary, specs, config, thresholds, model, 3,
        ).invoke() as DataTablePipelineResult
    }
    val pipeline = remember(result) { mutableStateOf<DataTablePipelineResult?>(result) }
    val reader = remember(summary, specs, limitsKey) { DataTableValueReader(summary, specs, config, thresholds.associate { it.key to it.toRange() }) }
    val selectedRow = remember { mutableStateOf<DataTableRow?>(null) }
    val digits = (result.allRows.maxOfOrNull { it.number }?.toString()?.length ?: 2).coerceAtLeast(2)
    val numberWidth = maxOf(38.dp, (digits * 9 + 20).dp)
    val tableWidth = minValueColumnWidth * columns.size + numberWidth + timeColumnWidth + sessionColumnWidth
    val scrollState = rememberScrollState()
    val language = StringResources.LocalLanguage.current
    val aggregate = remember(summary, language) { aggregateStats(summary, summary.sessionOrder, language) }
    bottomSheet(sheetOpen.value, { sheetOpen.value = false }, StringKey.DATA_TABLE_MENU_TITLE.asString(), skipPartiallyExpanded = true, scrollable = true) {
        DataTableSheet(model, theme, result.epochMin, result.epochMax, result.violationStats, emptyList(), aggregate, null)(this)
    }
    // AnalysisScreen's statistics sheet over the table's sessions.
    val chosen = remember(summary) { mutableStateOf(summary.sessionOrder) }
    bottomSheet(analysisOpen.value, { analysisOpen.value = false }, StringKey.DATA_ANALYSIS.asString(), skipPartiallyExpanded = true, scrollable = true) {
        AnalysisSheetContent(summary, true, chosen, 5)(this)
    }
    BoxWithConstraints(Modifier.weight(1f)) {
        DataTableLayout(
            tableWidth, columns, pipeline, scrollState, theme, result.sorted.isEmpty(), model, result.allRows, numberWidth,
            columns, result.sorted, reader, selectedRow,
        ).invoke(this, currentComposer, 0)
    }
}
}

/**
 * AnalysisScreen's aggregate over the chosen sessions, computed as that (out) file computes it for the table sheet's
 * footer: the measurement count, the record period ("<s> с", or "разный" when the sessions differ), the earliest start
 * and the latest end, and each channel's min — max with its unit. Null without sessions.
 */
internal fun aggregateStats(data: SessionSummary, chosen: List<SessionInfo>, language: Language): TableSessionsAggregateStats? {
    if (chosen.isEmpty()) return null
    val intervals = chosen.map { it.recordPeriod }.toSet()
    val periodLabel = if (intervals.size == 1) "${intervals.first()} ${StringResources.localized(language, StringKey.DATA_SEC_SHORT)}"
        else StringResources.localized(language, StringKey.DATA_PERIOD_VARIOUS)
    val type = data.deviceType
    val ranges = ArrayList<ChannelAggRange>()
    for ((index, channel) in type.channels()) {
        // A channel with no values in any chosen session is left out (no infinite bounds).
        val arrays = chosen.mapNotNull { data.channelValues[it]?.getOrNull(index)?.takeIf { values -> values.isNotEmpty() } }
        if (arrays.isEmpty()) continue
        val name = channel.channelName
        val range = CompatHelper.formatForDisplay(arrays.minOf { it.min() }, type, index) + " \u2014 " +
            CompatHelper.formatForDisplay(arrays.maxOf { it.max() }, type, index) + " " + CompatHelper.getUnitLabel(type, index, language)
        // Guess: the lowered text test (h6.i_2.s0) is startsWith.
        ranges.add(ChannelAggRange(name, range, name.startsWith("T", true) && !name.startsWith("RH")))
    }
    return TableSessionsAggregateStats(
        chosen.sumOf { it.measuresCount }, periodLabel, DateTimeUtils.formatInstantDefault(chosen.minOf { it.startInstant }),
        DateTimeUtils.formatInstantDefault(chosen.maxOf { it.endInstant }), ranges,
    )
}
