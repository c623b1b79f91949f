package app.channels.preview

import alert2.AlertSettings
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import app.ui.logger.WeatherScreen
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.composed
import app.coachmark2.withTooltip
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chart2.ChartSeries
import app.chart2.ChartState
import app.chart2.ChartLayout as NamedSeries
import app.chart2.StringKey
import app.chart2.localized
import app.chart2.localizedString
import app.core2.UiHelpers
import app.datetime.Language
import app.device.Device
import app.device.DeviceChannel
import app.device.DeviceStatus
import app.device.DeviceType
import app.device2.DeviceManager
import app.device2.MonitoringState
import app.device2.ActionLambda
import app.device2.SessionLambda
import app.device2.measureTextWidth as measureWidth
import app.report.ChannelFilter
import app.report.DerivedHygroConfig
import app.report.screen.AccountInfo
import app.resources.DrawableResources
import app.session.SessionSummary
import app.session.TimedSamples
import app.threshold.ThresholdResult
import app.ui.theme.AppShapes
import app.ui3.PrimaryButton
import app.ui3.currentTheme
import app.ui3.settingToggle
import app.util.CompatHelper
import app.wizard.WizardState
import app.wizard.WizardStep
import com.russhwolf.settings.Settings
import kotlinx.serialization.builtins.ListSerializer
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import storage.JsonProvider
import storage.StoredThreshold
import java.time.Instant
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Parts of the online screen (OnlineMonitoringUi.kt) that its code names and no file of the tree holds,
// written from their call sites there and from the lowered bodies beside them (OnlineMonitorContent,
// WeatherScreen's third branch, ScreenLambda's third branch, ChartRowsRenderer).

/** Bumped to redraw the online chart; nothing provides another value yet. */
val LocalChartRefresh = compositionLocalOf<State<Long>> { mutableLongStateOf(0L) }

/** Table sizes: the header row height (dp, before adaptiveDp) and how many of the newest points the table lists. */
object TableMetrics {
    const val headerHeight = 32
    const val maxRows = 500
}

/** Menu icons of the online status bar: thresholds (filter), alerts (bell), clear (trash), export (download). */
object MenuIcons {
    fun thresholds(): DrawableResource = DrawableResources.getSecondaryDrawable11()
    fun alerts(): DrawableResource = DrawableResources.notificationsIcon.value as DrawableResource
    fun clear(): DrawableResource = DrawableResources.trashIcon.value as DrawableResource
    fun export(): DrawableResource = DrawableResources.getDownloadIcon()
}

/** [value] dp grown with the font scale (never below [value] dp), so rows keep room for larger text. */
@Composable
fun adaptiveDp(value: Int): Dp = value.dp * LocalDensity.current.fontScale.coerceAtLeast(1f)

/** Width of [text] in [style], in dp. */
fun measureTextWidth(measurer: TextMeasurer, text: String, style: TextStyle, density: Density): Dp =
    measurer.measureWidth(text, style, density)

/** Marks [modifier] with the tour step [step]: its name as the test tag, and the step's coach-mark anchor (withTooltip). */
fun uiTag(modifier: Modifier, step: WizardStep, keyboardOpen: Boolean): Modifier =
    modifier.testTag(step.name).composed { withTooltip(step, keyboardOpen) }

/** The device the online screen shows: the demo's device while it is preferred, else the connected logger. */
@Composable
fun onlineDevice(monitor: DeviceManager): Device? {
    val preferred = monitor.preferState.items.collectAsState().value
    val preferEnabled = monitor.preferState.enabled.collectAsState().value
    val connected = monitor.connectionState.selection.collectAsState().value
    return if (preferEnabled == true && preferred is Device) preferred else connected as? Device
}

/** Tells the host that the online screen is shown. */
suspend fun attachOnlineScreen(onAttach: (Any?) -> Unit) {
    onAttach(null)
}

/**
 * Hands a newly shown logger to the online monitoring (its name and device). While the monitoring runs
 * on a connected logger (not the demo), its current measurement (GET_MEASURE_LAST, ActionLambda 18) is
 * read every interval: it is the live sample, and while recording it is appended to the history
 * (SessionLambda 0 keeps a reading once, by the logger's time stamp). Guess: no file shows the poll.
 */
suspend fun syncDeviceMonitoring(monitor: DeviceManager, device: Device?, running: State<Boolean>) {
    if (device != null && monitor.onlineFacade.device.value !== device) {
        monitor.onlineFacade.onDeviceConnected(device)
    }
    val read = ActionLambda(monitor, 18)
    val append = SessionLambda(monitor, 0)
    while (device != null && running.value && monitor.sessionForUi() === device && device.status == DeviceStatus.ON) {
        val sample = withContext(Dispatchers.IO) { read(device) } as TimedSamples?
        if (sample != null) {
            monitor.hardwareState.lastReadingFlow.value = sample
            if (monitor.monitoringState.isRecording()) append(sample.samples, sample.timestamp)
        }
        delay(monitor.onlineFacade.settings.interval.value * 1000L)
    }
}

/** Starts the monitoring of a switched-on logger (not in the demo) that is not running yet. */
suspend fun syncDemoMonitoring(demoActive: Boolean, deviceOn: Boolean, monitor: DeviceManager, running: State<Boolean>) {
    SettingsSyncCoroutine(demoActive, deviceOn, monitor, running).run()
}

suspend fun updateSampleInterval(interval: State<Int>, sampleIntervalSec: MutableIntState) {
    sampleIntervalSec.intValue = interval.value.coerceIn(1, 60)
}

suspend fun loadChannelFilters(
    filters: SnapshotStateList<ChannelFilter>,
    device: Device,
    channels: List<Pair<Int, DeviceChannel>>,
    type: DeviceType,
) {
    ThresholdLoader(channels, type, filters, device).loadThresholds()
}

suspend fun applyFilterDefaults(
    channels: List<Pair<Int, DeviceChannel>>,
    type: DeviceType,
    filters: SnapshotStateList<ChannelFilter>,
    device: Device,
) {
    ThresholdLoader(channels, type, filters, device).updateViolationChecker()
}

fun applyFiltersFromDevice(
    enabled: Boolean,
    channels: List<Pair<Int, DeviceChannel>>,
    device: Device,
    type: DeviceType,
    filters: SnapshotStateList<ChannelFilter>,
) {
    ApplyChannelFiltersFromDevice(enabled, channels, device, type, filters).invoke()
}

/** One default filter per channel. */
suspend fun resetChannelStates(states: SnapshotStateList<ChannelFilter>, channels: List<Pair<Int, DeviceChannel>>) {
    states.clear()
    states.addAll(List(channels.size) { ChannelFilter() })
}

fun filterToken(filter: ChannelFilter): String = "${filter.enabled};${filter.minStr};${filter.maxStr}"

fun channelToken(channel: OnlineDisplayChannel): String =
    "${channel.chartShortName};${channel.unit};${channel.rawDeviceChannelIndex}"

/** The filters as one string: it changes whenever any filter does. */
fun filterSignature(filters: List<ChannelFilter>): String = filters.joinToString("|") { filterToken(it) }

/**
 * Stores the filters as the device's online thresholds ("online.thresholds.<serial>", read back by
 * ThresholdLoader) when their signature differs from the one saved last.
 */
suspend fun persistChannelFilters(
    filters: List<ChannelFilter>,
    device: Device,
    signature: State<String>,
    saved: MutableState<String?>,
) {
    val current = signature.value
    if (filters.isEmpty() || current == saved.value) return
    val stored = filters.map { StoredThreshold(it.enabled, it.minStr, it.maxStr) }
    val json = JsonProvider.json.encodeToString(ListSerializer(StoredThreshold.serializer()), stored)
    Settings().putString("online.thresholds.${device.serialNumber}", json)
    saved.value = current
}

/** The rows the table lists: the newest point first, at most [TableMetrics.maxRows]. */
fun tableRows(points: List<LivePoint>): List<LivePoint> = points.asReversed().take(TableMetrics.maxRows)

/** Keeps [followLatest] true while the newest row (the first) is in view. */
suspend fun followLatestRows(listState: LazyListState, followLatest: MutableState<Boolean>) {
    snapshotFlow { listState.firstVisibleItemIndex == 0 }.collect { followLatest.value = it }
}

/** Scrolls to the newest row when the table follows it. */
suspend fun scrollToLatest(listState: LazyListState, followLatest: State<Boolean>, rows: State<List<LivePoint>>) {
    if (followLatest.value && rows.value.isNotEmpty()) listState.scrollToItem(0)
}

fun updateColumnWidths(
    fullRebuild: Boolean,
    state: TableColWidthsHolder,
    measurer: TextMeasurer,
    density: Density,
    headerStyle: TextStyle,
    valueStyle: TextStyle,
    timeHeader: String,
    channels: List<OnlineDisplayChannel>,
    points: List<LivePoint>,
    total: Int,
    format: DateTimeFormatter,
    hygro: DerivedHygroConfig?,
    type: DeviceType,
    digits: Int,
    highlight: Int?,
    widths: MutableState<List<Dp>>,
) {
    OnlineTableUpdater(
        fullRebuild, state, measurer, density, headerStyle, valueStyle, timeHeader, channels, points, total, format,
        hygro, type, digits, highlight, widths,
    ).invoke()
}

/** Display units changed: the cached chart states are built again. */
suspend fun clearSelectionOnUpdate(states: SnapshotStateMap<Any, Any?>, selection: MutableState<ChartState?>) {
    states.clear()
    selection.value = null
}

/** The combined chart starts from a new state each time the screen is shown. */
suspend fun resetSelection(states: SnapshotStateMap<Any, Any?>) {
    states.remove(NamedSeries.COMBINED)
}

/** Thresholds changed: the chart is drawn again. */
@Suppress("UNUSED_PARAMETER")
suspend fun refreshChartFilters(
    states: SnapshotStateMap<Any, Any?>,
    selection: State<ChartState?>,
    filters: List<ChannelFilter>,
    channels: List<Pair<Int, DeviceChannel>>,
) {
    selection.value?.markDirty()
}

/** The combined chart's state follows the chart data: made on the first data, then given each new set. */
@Suppress("UNUSED_PARAMETER")
suspend fun syncChartSelection(
    states: SnapshotStateMap<Any, Any?>,
    channels: List<ChartSeries>,
    indices: List<Int>,
    chartData: State<Any?>,
    selection: MutableState<ChartState?>,
    syncWheel: State<Boolean>,
) {
    snapshotFlow { chartData.value }.collect { data ->
        val summary = data as? SessionSummary ?: return@collect
        val cached = states[NamedSeries.COMBINED] as? ChartState
        val state = if (cached != null && cached.channels.size == channels.size) {
            ChartSyncCoroutine(cached, summary, channels, false, indices, states).run().first
        } else {
            ChartState(summary, channels).also { states[NamedSeries.COMBINED] = it }
        }
        selection.value = state
    }
}

/** The chart card before there is a chart: collecting (points are arriving) or waiting for data. */
@Composable
fun StatusCardContent(active: Boolean, colors: AccountInfo) {
    Box(Modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.Center) {
        Text(
            if (active) localized("Сбор данных для графика…", "Collecting data for the chart…")
            else localized("Нет данных для графика", "No data for the chart yet"),
            color = colors.textSecondary,
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
        )
    }
}

/** The combined chart: one line per shown series, each scaled to its own range, over the newest session. */
@Composable
fun SelectionCardContent(visibleChannelIndices: List<Int>, selection: ChartState?) {
    val state = selection ?: return
    val summary = state.getData()
    val session = summary.sessionOrder.lastOrNull() ?: return
    val series = summary.channelValues[session] ?: return
    val colors = visibleChannelIndices.map { state.channels.getOrNull(it)?.colorState?.value ?: Color.Gray }
    state.getRevision()
    Canvas(Modifier.fillMaxSize().padding(8.dp)) {
        visibleChannelIndices.forEachIndexed { n, index ->
            val values = series.getOrNull(index) ?: return@forEachIndexed
            val finite = values.filter { it.isFinite() }
            if (values.size < 2 || finite.isEmpty()) return@forEachIndexed
            val min = finite.min()
            val span = (finite.max() - min).takeIf { it > 0.0 } ?: 1.0
            val path = Path()
            var started = false
            values.forEachIndexed { i, v ->
                if (!v.isFinite()) return@forEachIndexed
                val x = size.width * i / (values.size - 1)
                val y = (size.height * (1.0 - (v - min) / span)).toFloat()
                if (started) path.lineTo(x, y) else path.moveTo(x, y)
                started = true
            }
            drawPath(path, colors[n], style = Stroke(width = 2.dp.toPx()))
        }
    }
}

@Composable
fun CloseIcon(colors: AccountInfo) {
    Icon(painterResource(DrawableResources.getCloseIcon()), localized("Закрыть", "Close"), tint = colors.textSecondary)
}

@Composable
fun FullscreenIcon(enabled: Boolean, colors: AccountInfo) {
    Icon(
        painterResource(DrawableResources.secondaryDrawable14.value as DrawableResource),
        localized("Во весь экран", "Fullscreen"),
        tint = if (enabled) colors.textPrimary else colors.textMuted,
    )
}

/** The online top bar: the first commit's lowered one (WeatherScreen kind 2: status, fullscreen, the menu), with the history export's sheet. */
@Composable
fun OnlineTopBar(
    device: Device,
    history: SnapshotStateList<LivePoint>,
    channels: List<Pair<Int, DeviceChannel>>,
    deviceOn: Boolean,
    monitor: DeviceManager,
    running: State<Boolean>,
    phase: State<MonitoringState>,
    showFullscreen: MutableState<Boolean>,
    showSettings: MutableState<Boolean>,
    showAlerts: MutableState<Boolean>,
) {
    val showExport = remember { mutableStateOf(false) }
    val openExport = remember { { showExport.value = true } }
    OnlineExportSheet(showExport, device, history, channels)
    CompositionLocalProvider(LocalOnlineExport provides openExport) {
        WeatherScreen(device, history, channels, deviceOn, monitor, running, phase, showFullscreen, showSettings, showAlerts)
            .invoke(currentComposer, 1)
    }
}

/** The fullscreen big numbers; Close leaves fullscreen. */
@Composable
fun FullscreenChart(
    channels: List<OnlineDisplayChannel>,
    history: List<LivePoint>,
    type: DeviceType,
    hygro: DerivedHygroConfig?,
    filters: List<ChannelFilter>,
    lang: Language,
    liveSample: State<Any?>,
    running: State<Boolean>,
    showFullscreen: MutableState<Boolean>,
) {
    OnlineMonitoringContent(
        channels, history, liveSample.value as? TimedSamples, type, hygro, filters, lang, running.value,
    ) { showFullscreen.value = false }
}

/** The online alert settings: sound, vibration, vibration per point, repeat (minutes) and delay (seconds); each change is stored. */
@Composable
fun AlertSettingsContent(
    colors: AccountInfo,
    @Suppress("UNUSED_PARAMETER") context: android.content.Context,
    sound: MutableState<Boolean>,
    vibration: MutableState<Boolean>,
    pointVibration: MutableState<Boolean>,
    periodic: MutableState<Boolean>,
    periodMinutes: MutableFloatState,
    delaySeconds: MutableState<String>,
) {
    // Each change goes through the sheet's first-commit handlers (SettingChangeHandler, as the lowered
    // sheet in BulkSelectionContent builds them): the changed state first, then the others, then saved.
    val (s, v, p, r, delay) = listOf(sound, vibration, pointVibration, periodic, delaySeconds).map { it as MutableState<Any?> }
    val handlers = remember {
        listOf(
            SettingChangeHandler(s, v, p, r, periodMinutes, delay, 0), SettingChangeHandler(v, s, p, r, periodMinutes, delay, 1),
            SettingChangeHandler(p, s, v, r, periodMinutes, delay, 2), SettingChangeHandler(r, s, v, p, periodMinutes, delay, 3),
            SettingChangeHandler(periodMinutes, s, v, p, r, delay), SettingChangeHandler(delay, s, v, p, r, periodMinutes),
        )
    }
    Column(
        Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(localizedString(StringKey.MOBILE_ALERTS_SECTION), color = colors.textPrimary, fontWeight = FontWeight.SemiBold)
        settingToggle(localized("Звук", "Sound"), sound.value, handlers[0])
        settingToggle(localizedString(StringKey.MOBILE_ALERTS_VIBRATION), vibration.value, handlers[1])
        settingToggle(localizedString(StringKey.MOBILE_ALERTS_POINT_VIBRATION), pointVibration.value, handlers[2])
        settingToggle(localizedString(StringKey.MOBILE_ALERTS_PERIODIC), periodic.value, handlers[3])
        if (periodic.value) {
            Text(
                localizedString(StringKey.MOBILE_ALERTS_PERIODIC_INTERVAL) + ": " + periodMinutes.floatValue.toInt() + " " +
                    localizedString(StringKey.MOBILE_ALERTS_PERIODIC_MINUTES),
                color = colors.textSecondary,
                fontSize = 13.sp,
            )
            Slider(
                value = periodMinutes.floatValue,
                onValueChange = handlers[4],
                valueRange = 1f..120f,
                steps = 118,
            )
        }
        OutlinedTextField(
            value = delaySeconds.value,
            onValueChange = handlers[5],
            label = { Text(localized("Задержка тревоги, с", "Alarm delay, s")) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/** The online settings sheet: chart options, then each channel's threshold (on/off, min, max). */
@Composable
fun ColumnScope.OnlineSettingsContent(
    syncWheel: Boolean,
    onSyncWheelChange: (Boolean) -> Unit,
    colors: AccountInfo,
    splitScrollable: Boolean,
    onSplitScrollableChange: (Boolean) -> Unit,
    channelLabels: List<Pair<String, String>>,
    canApplyFromDevice: Boolean,
    onApplyFromDevice: () -> Unit,
    filters: List<ChannelFilter>,
) {
    settingToggle(localizedString(StringKey.ONLINE_SYNC_WHEEL), syncWheel, onSyncWheelChange)
    settingToggle(
        localized("Прокрутка раздельных графиков", "Scroll split charts"),
        splitScrollable,
        { value -> Settings().putBoolean("displayUnits.chartSplitScrollable", value); onSplitScrollableChange(value) },
    )
    HorizontalDivider(color = colors.divider)
    ThresholdsSheetContent(colors, channelLabels, canApplyFromDevice, onApplyFromDevice, filters)
}

/**
 * The thresholds section's body (the first commit's DeviceSectionContent variant 5, which ExportSheetContent's
 * ThresholdsSheetContent calls): the apply-from-device button, then each channel's threshold (on/off, min, max),
 * or ONLINE_EXPORT_NO_CHANNELS without channels.
 */
@Composable
fun OnlineThresholdRows(channelLabels: List<Any?>, colors: AccountInfo, canApplyFromDevice: Boolean, onApplyFromDevice: () -> Unit, filterList: List<Any?>) {
    if (canApplyFromDevice && channelLabels.isNotEmpty()) {
        PrimaryButton(localizedString(StringKey.DATA_TABLE_THRESHOLDS_FROM_DEVICE), onApplyFromDevice, Modifier.fillMaxWidth())
    }
    if (channelLabels.isEmpty()) Text(localizedString(StringKey.ONLINE_EXPORT_NO_CHANNELS), color = colors.textSecondary)
    val filters = filterList.filterIsInstance<ChannelFilter>()
    val items = filterList as? MutableList<ChannelFilter>
    channelLabels.filterIsInstance<Pair<String, String>>().forEachIndexed { index, (name, unit) ->
        val filter = filters.getOrNull(index) ?: return@forEachIndexed
        val title = if (unit.isBlank()) name else "$name, $unit"
        settingToggle(title, filter.enabled, { value -> items?.let { FilterItemUpdater(it, index, filter, 0).invoke(value) } })
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(
                value = filter.minStr,
                onValueChange = { value -> items?.let { FilterItemUpdater(it, index, filter, 2).invoke(value) } },
                label = { Text(localized("Мин.", "Min")) },
                enabled = filter.enabled,
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                modifier = Modifier.weight(1f),
            )
            OutlinedTextField(
                value = filter.maxStr,
                onValueChange = { value -> items?.let { FilterItemUpdater(it, index, filter, 1).invoke(value) } },
                label = { Text(localized("Макс.", "Max")) },
                enabled = filter.enabled,
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                modifier = Modifier.weight(1f),
            )
        }
    }
}

/** One table row: number, time, each channel's value (a dash when there is none) and whether it breaks its threshold. */
fun tableRow(
    point: LivePoint,
    channels: List<OnlineDisplayChannel>,
    hygro: DerivedHygroConfig?,
    type: DeviceType,
    digits: Int,
    filters: List<ChannelFilter>,
    format: DateTimeFormatter,
): OnlineTableDisplayRow {
    val texts = ArrayList<String>(channels.size)
    val highlight = ArrayList<Boolean>(channels.size)
    for (channel in channels) {
        val value = pointValue(point, channel, type, hygro)
        if (!value.isFinite()) {
            texts.add("\u2014")
            highlight.add(false)
            continue
        }
        texts.add(
            if (channel.isDerived) CompatHelper.formatFixed(value, digits.coerceIn(1, 2))
            else CompatHelper.formatForDisplay(value, type, channel.rawDeviceChannelIndex)
        )
        val filter = filters.getOrNull(channel.dataSeriesIndex) ?: ChannelFilter()
        val result = CompatHelper.evaluateThreshold(value, filter)
        highlight.add(result == ThresholdResult.BelowMin || result == ThresholdResult.AboveMax)
    }
    return OnlineTableDisplayRow(point.index, (point.index + 1).toString(), format.format(Instant.ofEpochMilli(point.time)), texts, highlight)
}

/** The table: the header row, then the rows (newest first) in a list that scrolls with [listState]. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun OnlineTableBody(
    tableWidth: Dp,
    horizontalScroll: ScrollState,
    headerBackground: Color,
    dividerColor: Color,
    listState: LazyListState,
    fill: Boolean,
    widths: List<Dp>,
    colors: AccountInfo,
    channels: List<OnlineDisplayChannel>,
    hygro: DerivedHygroConfig?,
    type: DeviceType,
    digits: Int,
    highlightedRow: Int,
    filterKey: String,
    filters: List<ChannelFilter>,
    format: DateTimeFormatter,
    gridColor: Color,
    timeHeader: String,
    rows: State<List<LivePoint>>,
) {
    val header = OnlineTableDisplayRow(
        -1, "\u2116", timeHeader,
        ArrayList(channels.map { if (it.unit.isBlank()) it.chartShortName else "${it.chartShortName} (${it.unit})" }),
        ArrayList(channels.map { false }),
    )
    Column(Modifier.horizontalScroll(horizontalScroll).width(tableWidth)) {
        ChannelHeaders(header, widths, fill, headerBackground, dividerColor, colors.textPrimary, colors.accent, gridColor)
        LazyColumn(Modifier.fillMaxWidth().height(TableMetrics.headerHeight.dp * 10), state = listState) {
            itemsIndexed(rows.value, key = { _, point -> point.index }) { index, point ->
                val row = remember(point, channels, hygro, type, digits, filterKey, format) {
                    tableRow(point, channels, hygro, type, digits, filters, format)
                }
                val background = if (index % 2 == 0) Color.Transparent else headerBackground.copy(alpha = 0.4f)
                ChannelHeaders(row, widths, fill, background, dividerColor, colors.textPrimary, colors.error, gridColor)
            }
        }
    }
}

/**
 * The online screen below the top bar (the first commit's `OnlineScreenBody(…)` call): its lowered body is
 * OnlineMonitorContent, built with the same values in the same order and run in place.
 */
@Composable
fun OnlineScreenBody(
    demoActive: Boolean,
    monitor: DeviceManager,
    history: SnapshotStateList<LivePoint>,
    device: Device,
    notice: String?,
    colors: AccountInfo,
    hints: WizardState?,
    deviceOn: Boolean,
    compact: Boolean,
    phase: State<MonitoringState>,
    running: State<Boolean>,
    selection: State<ChartState?>,
    channels: List<OnlineDisplayChannel>,
    type: DeviceType,
    hygro: DerivedHygroConfig?,
    filters: SnapshotStateList<ChannelFilter>,
    lang: Language,
    liveSample: State<Any?>,
    channelIndices: List<Int>,
    highlightedRow: Int,
) {
    OnlineMonitorContent(
        demoActive, monitor, history, device, notice, colors, hints, deviceOn, compact, phase, running, selection,
        channels, type, hygro, filters, lang, liveSample, channelIndices, highlightedRow,
    ).invoke(currentComposer, 1)
}


/** Pull-to-refresh state: whether [block] runs, and the action that starts it (once at a time). */
@Composable
fun rememberRefreshAction(block: suspend () -> Unit): Pair<Boolean, () -> Unit> {
    val refreshing = remember { androidx.compose.runtime.mutableStateOf(false) }
    val scope = androidx.compose.runtime.rememberCoroutineScope()
    val current = androidx.compose.runtime.rememberUpdatedState(block)
    val refresh: () -> Unit = {
        if (!refreshing.value) {
            refreshing.value = true
            scope.launch {
                try {
                    current.value()
                } finally {
                    refreshing.value = false
                }
            }
        }
    }
    return refreshing.value to refresh
}
