/*
 * Builds the Compose screens for live device monitoring, plus the threshold and alert settings
 * that go with them. ChartLoadTask is the hub: it collects the session's monitoring flows, copies
 * the sample buffer into a snapshot list, and builds display channels, including derived
 * absolute-humidity and dew-point channels. It also loads and persists per-channel threshold
 * filters, counts violations and their duration, and passes this state to the status bar, table,
 * chart, settings sheet, alert dialog and fullscreen view. pointValue and hasViolation resolve a
 * sample's values against the filters, and the table and tiles reuse them. AlertSettingsDialog
 * reads alert preferences into local state, and saveAlertSettings clamps and writes them back.
 */
@file:JvmName("OnlineMonitoringUi")

package app.channels.preview

import app.shell.ScreenTopBar
import app.report.screen.AccountInfo as AppColors
import app.ui.theme.AppShapes
import app.datetime.Language as AppLanguage
import app.datetime.UnitSettings as DisplaySettings
import app.device.DeviceChannel as ChannelInfo
import app.device.ChannelType as ChannelKind
import app.device.DeviceType
import app.device.DeviceStatus as PowerState
import app.session.TimedSamples as LiveSample
import app.device2.OnlineHistoryPoint as LivePoint
import app.device2.MonitoringState as MonitoringPhase
import app.device2.SessionRegistry as OnlineServices
import app.chart2.ChartSeries as ChartChannel
import app.chart2.ChartState as ChartSelection
import app.chart2.StringResources.LocalLanguage as LocalAppLanguage
import app.chart2.StringKey as TextKey
import app.chart2.StringResources.defaultStrings as defaultTexts
import app.chart2.StringResources.englishStrings as englishTexts
import app.chart2.localized
import app.chart2.localizedString as text
import app.chart2.ChartLayout as ChartMode
import app.threshold.ThresholdResult as Severity
import app.report.ChannelFilter
import app.report.ChartRenderer as Hygro
import app.report.DerivedHygroConfig as HygroChannels
import alert2.AlertSettings as AlertPrefs
import app.channels.ChannelKeys as Palette
import app.trace.isWideScreen
import app.core2.MetricTile
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.foundation.layout.systemBarsPadding
import com.russhwolf.settings.Settings
import app.util.label
import app.util.CompatHelper.Companion.getUnitLabel as channelUnit
import app.util.CompatHelper.Companion.formatNumber as formatDerived
import app.util.CompatHelper.Companion.formatForDisplay as formatValue
import app.util.CompatHelper.Companion.isOutOfRange as isInvalidValue
import app.util.CompatHelper.Companion.evaluateThreshold as severityOf
import app.util.CompatHelper.Companion.convertForDisplay as toDisplayValue
import app.ui3.MenuItem
import app.ui3.OverflowMenu
import app.ui3.PrimaryButton
import app.ui.RefreshableBox as RefreshBox
import app.ui3.bottomSheet as SettingsSheet
import app.ui3.currentTheme as appColors
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import org.jetbrains.compose.resources.painterResource
import app.wizard.WizardLocals.LocalWizardState as LocalHintState
import app.wizard.WizardStep as UiTag
import app.channels.preview.LivePoint as HistoryPoint
import app.channels.preview.OnlineDisplayChannel as DisplayChannel
import app.channels.preview.OnlineTableDisplayRow as HeaderRowModel
import app.channels.preview.TableColWidths as ColumnWidths
import app.channels.preview.TableColWidthsHolder as ColumnLayoutHolder
import app.channels.preview.TableLayoutCache as ChartSeriesCache

/**
 * Card wrapper around StatusCardContent for the active flag, drawn on the theme surface at 2 dp
 * elevation.
 */
@Composable
fun ToggleSection(active: Boolean, modifier: Modifier) {
    val colors = appColors()
    Card(
        modifier = modifier,
        shape = AppShapes.card,
        colors = CardDefaults.cardColors(containerColor = colors.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        StatusCardContent(active, colors)
    }
}

/**
 * Card wrapper that passes the visible channel indices and the current chart selection, which may
 * be null, to SelectionCardContent, at 3 dp elevation.
 */
@Composable
fun ChannelVisibilityList(selection: ChartSelection?, visibleChannelIndices: List<Int>, modifier: Modifier) {
    val colors = appColors()
    Card(
        modifier = modifier,
        shape = AppShapes.card,
        colors = CardDefaults.cardColors(containerColor = colors.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 3.dp)
    ) {
        SelectionCardContent(visibleChannelIndices, selection)
    }
}

/**
 * Bottom sheet for alert preferences. Each value is read once into remembered state when the sheet
 * first composes, so edits stay local until AlertSettingsContent passes them on. The partially
 * expanded sheet state is skipped.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AlertSettingsDialog(onDismiss: () -> Unit) {
    val context = LocalContext.current
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val colors = appColors()
    // The key strings must match the ones in saveAlertSettings; otherwise a saved value would not
    // be read back the next time the sheet opens.
    val sound = remember { mutableStateOf(AlertPrefs.getCachedBoolean("mobile.alert.sound", true)) }
    val vibration = remember { mutableStateOf(AlertPrefs.getCachedBoolean("mobile.alert.vibration", false)) }
    val pointVibration = remember { mutableStateOf(AlertPrefs.getCachedBoolean("mobile.alert.pointVibration", false)) }
    val periodic = remember { mutableStateOf(AlertPrefs.getCachedBoolean("mobile.alert.periodic", false)) }
    val periodMinutes = remember { mutableFloatStateOf(AlertPrefs.getPeriodMinutes().toFloat()) }
    // The delay is kept as text so the user can type freely. The stored value is clamped to 0..600
    // before display, so an out-of-range stored 900 shows as "600".
    val delaySeconds = remember {
        mutableStateOf(AlertPrefs.settings.getInt("mobile.alert.delaySec", 0).coerceIn(0, 600).toString())
    }
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState) {
        AlertSettingsContent(colors, context, sound, vibration, pointVibration, periodic, periodMinutes, delaySeconds)
    }
}

/**
 * Writes the sheet's state back to AlertPrefs using the same keys the dialog reads. The period and
 * the delay are clamped before storage, so invalid input never reaches the stored settings.
 */
fun saveAlertSettings(
    soundEnabled: MutableState<Boolean>,
    vibrationEnabled: MutableState<Boolean>,
    pointVibration: MutableState<Boolean>,
    periodicReminder: MutableState<Boolean>,
    delaySeconds: MutableState<String>,
    periodMinutes: MutableFloatState
) {
    AlertPrefs.setCachedBoolean("mobile.alert.sound", soundEnabled.value)
    AlertPrefs.setCachedBoolean("mobile.alert.vibration", vibrationEnabled.value)
    AlertPrefs.setCachedBoolean("mobile.alert.pointVibration", pointVibration.value)
    AlertPrefs.setCachedBoolean("mobile.alert.periodic", periodicReminder.value)
    // toInt truncates the slider's float, so 14.9 becomes 14. The result is then clamped to
    // 1..1440 minutes, so 0 is stored as 1.
    val minutes = periodMinutes.floatValue.toInt()
    AlertPrefs.settings.putInt("mobile.alert.periodMin", minutes.coerceIn(1, 1440))
    // Text that does not parse falls back to 0. After the second clamp the stored delay lies in
    // 0..600: for example, "900" becomes 900, then 900 after the first clamp, then 600 when
    // stored.
    val delay = delaySeconds.value.toIntOrNull()?.coerceIn(0, 3600) ?: 0
    AlertPrefs.settings.putInt("mobile.alert.delaySec", delay.coerceIn(0, 600))
}

/**
 * Fullscreen grid of large value tiles, one per non-derived channel. While shown it applies the
 * keep-screen-on flag, and the system back gesture calls onExit, the same as the close button.
 * Only the last history point, or the live sample when history is empty, feeds the tiles.
 */
@Composable
fun OnlineMonitoringContent(
    channels: List<DisplayChannel>,
    history: List<HistoryPoint>,
    liveSample: LiveSample?,
    devType: DeviceType,
    hygro: HygroChannels?,
    filters: List<ChannelFilter>,
    appLang: AppLanguage,
    keepScreenOn: Boolean,
    onExit: () -> Unit
) {
    val colors = appColors()
    KeepScreenOn(keepScreenOn)
    BackHandler(onBack = onExit)
    val wide = isWideScreen()
    // Derived channels are not shown as separate tiles in fullscreen mode.
    val visible = channels.filter { !it.isDerived }
    // Counting at least one keeps the column and font choices defined when no channel is visible.
    // In that case the grid is simply empty.
    var count = visible.size
    if (count < 1) {
        count = 1
    }
    // Column choice: one channel gives 1 column. Two channels give 2. Three or more give 3 on a
    // wide screen and 2 otherwise. For example, 5 channels on a phone give 2 columns and rows of
    // 2, 2 and 1.
    val columns = if (count > 1) {
        if (wide) {
            if (count > 2) 3 else 2
        } else {
            2
        }
    } else {
        1
    }
    // The value font shrinks as tiles get smaller. For example, 5 visible channels fall into the
    // "count <= 6" band and get 42 sp, whatever the screen width. Only the two-channel case
    // depends on width.
    val valueFontSize = when {
        count <= 1 -> 84
        count == 2 -> if (wide) 76 else 68
        count <= 4 -> 54
        count <= 6 -> 42
        else -> 34
    }
    val lastPoint = history.lastOrNull()
    // Threshold lines are reserved in every tile as soon as any visible channel has an enabled
    // filter with a min or a max. This keeps tile heights aligned across the grid.
    val hasThresholds = visible.any { channel ->
        val filter = filters.getOrNull(channel.dataSeriesIndex)
        filter != null && filter.enabled && (filter.minAsDouble() != null || filter.maxAsDouble() != null)
    }
    Box(Modifier.fillMaxSize().background(colors.background, RectangleShape).systemBarsPadding()) {
        Column(Modifier.fillMaxSize().padding(horizontal = 16.dp, vertical = 12.dp)) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    localized(
                        "\u041e\u043d\u043b\u0430\u0439\u043d-\u043c\u043e\u043d\u0438\u0442\u043e\u0440\u0438\u043d\u0433",
                        "Online monitoring"
                    ),
                    color = colors.textSecondary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
                IconButton(onClick = onExit) {
                    CloseIcon(colors)
                }
            }
            Spacer(Modifier.height(8.dp))
            // chunked splits the channels into rows of `columns` items. Only the last row can be
            // shorter.
            val rows = visible.chunked(columns)
            Column(
                Modifier.fillMaxWidth().weight(1f),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                for (row in rows) {
                    Row(
                        Modifier.fillMaxWidth().weight(1f),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        for (channel in row) {
                            ChannelValueRow(
                                channel, lastPoint, liveSample, devType, hygro, filters, appLang, keepScreenOn,
                                valueFontSize, hasThresholds, Modifier.weight(1f).fillMaxSize()
                            )
                        }
                        // Pads a short last row with weighted spacers so its tiles keep the same
                        // width as the full rows above them. With 5 channels in 2 columns, the
                        // last row gets one spacer.
                        repeat(columns - row.size) {
                            Spacer(Modifier.weight(1f))
                        }
                    }
                }
            }
        }
    }
}

/**
 * Root of the online monitoring screen. It subscribes to the session's monitoring flows, and shows
 * a "no device" placeholder and stops early when no device is found. Otherwise it derives
 * channels, filters, violation statistics and chart data, and lays out the top bar, body, sheets
 * and dialogs. onAttach is handed to attachOnlineScreen once, when the screen first enters
 * composition.
 */
@Composable
fun ChartLoadTask(modifier: Modifier, onAttach: (Any?) -> Unit) {
    val monitor = OnlineServices.session
    val appLang = LocalAppLanguage.current
    // Reading the value subscribes this composable to the refresh local, so a change there
    // recomposes the whole screen even though the value itself is unused.
    LocalChartRefresh.current.value
    val colors = appColors()
    val device = monitor.monitoringState
    val running = device.monitoringEnabled.collectAsState()
    val recordingState = device.stateFlowView.collectAsState()
    val intervalState = device.countFlowView.collectAsState()
    val historyVersion = device.totalFlowView.collectAsState()
    // A fresh copy of the session's sample buffer is taken only when the total-count flow emits a
    // new value. This keeps the list stable between updates instead of copying on every
    // recomposition.
    val historySnapshot = remember(historyVersion.value) { device.samples.toList() }
    val sessionState = monitor.hardwareState.lastReadingFlow.collectAsState()
    // Snapshot list that the table, chart and tiles observe. It is replaced wholesale from
    // historySnapshot each time the history version changes.
    val history = remember { mutableStateListOf<HistoryPoint>() }
    LaunchedEffect(historyVersion.value) {
        replacePoints(history, historySnapshot)
    }
    // Seeded once from the interval flow and clamped to 1..60 seconds. Later interval changes
    // reach it through the LaunchedEffect keyed on the interval value.
    val sampleIntervalSec = remember { mutableIntStateOf(intervalValue(intervalState).coerceIn(1, 60)) }
    val showSettings = remember { mutableStateOf(false) }
    val showAlerts = remember { mutableStateOf(false) }
    val showFullscreen = remember { mutableStateOf(false) }
    val syncWheel = remember { mutableStateOf(true) }
    val splitScrollable = remember {
        mutableStateOf(Settings().getBoolean("displayUnits.chartSplitScrollable", false))
    }
    val displayVersion = DisplaySettings.revision.collectAsState(0L)
    val deviceInfo = onlineDevice(monitor)
    // The demo flag is read from Settings on every recomposition, not observed. A change elsewhere
    // shows up only on the next recomposition.
    val demoActive = Settings().getBoolean("online_demo_active", false)
    val deviceOn = deviceInfo?.status == PowerState.ON
    LaunchedEffect(Unit) {
        attachOnlineScreen(onAttach)
    }
    // Re-runs whenever the device serial number, the running flag or the power state changes, so
    // monitoring is resynchronised with the connected device.
    LaunchedEffect(deviceInfo?.serialNumber, running.value, deviceOn) {
        syncDeviceMonitoring(monitor, deviceInfo, running)
    }
    LaunchedEffect(deviceInfo?.serialNumber, deviceOn, running.value, demoActive) {
        syncDemoMonitoring(demoActive, deviceOn, monitor, running)
    }
    LaunchedEffect(intervalValue(intervalState)) {
        updateSampleInterval(intervalState, sampleIntervalSec)
    }
    // With no device the placeholder is shown and the function returns. Nothing below this point
    // is composed, including the top bar and sheets.
    if (deviceInfo == null) {
        Column(
            modifier.fillMaxSize().background(colors.background, RectangleShape).padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text(TextKey.ONLINE_NO_DEVICE),
                color = colors.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text(TextKey.ONLINE_NO_DEVICE_HINT),
                color = colors.textSecondary,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        }
        return
    }
    val devType = deviceInfo.type
    val config = deviceInfo.record
    val deviceId = deviceInfo.serialNumber
    val hints = LocalHintState.current
    val channels = devType.channels()
    val channelCount = channels.size
    val wide = isWideScreen()
    val ahTitle = localized(
        "\u0410\u0431\u0441\u043e\u043b\u044e\u0442\u043d\u0430\u044f \u0432\u043b\u0430\u0436\u043d\u043e\u0441\u0442\u044c (AH)",
        "Absolute humidity (AH)"
    )
    val tdTitle = localized("\u0422\u043e\u0447\u043a\u0430 \u0440\u043e\u0441\u044b (Td)", "Dew point (Td)")
    val temperatureTitle = localized(
        "\u0422\u0435\u043c\u043f\u0435\u0440\u0430\u0442\u0443\u0440\u0430 (T)",
        "Temperature (T)"
    )
    val humidityTitle = localized(
        "\u041e\u0442\u043d\u043e\u0441\u0438\u0442\u0435\u043b\u044c\u043d\u0430\u044f \u0432\u043b\u0430\u0436\u043d\u043e\u0441\u0442\u044c (RH)",
        "Relative humidity (RH)"
    )
    // Derived hygrometric channels depend only on the channel types. The result is null when the
    // device lacks the needed inputs, and everything that adds or computes AH and Td checks for
    // that null.
    val hygro = remember(channels) { Hygro.derivedChannels(channels.map { it.second.channelType }) }
    // Each derived channel has its own setting. When that setting is missing, the shared
    // "onlineDerivedHygro" setting supplies the default, so one older switch can enable both AH
    // and Td.
    val showAbsoluteHumidity = Settings().getBoolean(
        "displayUnits.onlineDerivedAbsoluteHumidity",
        Settings().getBoolean("displayUnits.onlineDerivedHygro", false)
    )
    val showDewPoint = Settings().getBoolean(
        "displayUnits.onlineDerivedDewPoint",
        Settings().getBoolean("displayUnits.onlineDerivedHygro", false)
    )
    // Display channels are rebuilt when the device, language, titles, unit settings revision or
    // derived toggles change. Each entry keeps its list index, its raw device channel index and an
    // isDerived flag.
    val displayChannels = remember(
        channels, hygro, devType, appLang, ahTitle, tdTitle, temperatureTitle, humidityTitle,
        displayVersion.value, showAbsoluteHumidity, showDewPoint
    ) {
        // Colour depends on the channel type ordinal. Ordinals 0 and 1 take palette slots 0 and 1,
        // and ordinals 2 and 3 share slot 3. Any other type takes the slot matching its list
        // position, and gets an unspecified colour when the palette is shorter.
        val list = channels.mapIndexed { index, (channelIndex, info) ->
            val color = when (info.channelType.ordinal) {
                0 -> Palette.palette[0]
                1 -> Palette.palette[1]
                2, 3 -> Palette.palette[3]
                else -> Palette.palette.getOrNull(index) ?: Color.Unspecified
            }
            DisplayChannel(
                index, channelIndex, info.label(appLang), info.channelName,
                channelUnit(devType, channelIndex, appLang), info.channelType, color, false, null
            )
        }.toMutableList()
        // Derived channels are appended after the device channels with raw index -1. They are
        // marked derived with kind "ah" or "td", which pointValue uses to pick the formula. Their
        // index is the list size at the moment they are added, so AH comes before Td when both are
        // enabled.
        if (hygro != null && showAbsoluteHumidity) {
            list.add(
                DisplayChannel(
                    list.size, -1, ahTitle, "AH",
                    if (appLang == AppLanguage.EN) "g/m\u00b3" else "\u0433/\u043c\u00b3",
                    ChannelKind.WETNESS, Color(0xFF0EA5A4), true, "ah"
                )
            )
        }
        if (hygro != null && showDewPoint) {
            list.add(
                DisplayChannel(
                    list.size, -1, tdTitle, "Td", "\u00b0C", ChannelKind.TEMPERATURE, Color(0xFF8B5CF6), true, "td"
                )
            )
        }
        list
    }
    // One ChannelFilter per device channel, indexed the same way as `channels`. hasViolation and
    // the tiles rely on this index match.
    val filters = remember { mutableStateListOf<ChannelFilter>() }
    val channelStates = remember { mutableStateListOf<ChannelFilter>() }
    val channelLabels = remember(channels, devType, appLang, displayVersion.value) {
        channels.map { (channelIndex, info) ->
            info.label(appLang) to channelUnit(devType, channelIndex, appLang)
        }
    }
    val canApplyFromDevice = deviceInfo.supportsHazard() && config.hasExtendedData
    LaunchedEffect(deviceId, channels.size, config) {
        loadChannelFilters(filters, deviceInfo, channels, devType)
    }
    LaunchedEffect(deviceId, channels.size) {
        resetChannelStates(channelStates, channels)
    }
    // Derived state over the filter list. Its string value changes whenever any filter changes,
    // and it acts as a cheap key for the effects that persist filters, reapply defaults, dispatch
    // alerts and rebuild the chart.
    val filterSignature = remember { derivedStateOf { filterSignature(filters) } }
    // Reset to null for each device, so the first filter signature seen for a new device is
    // handled afresh by persistChannelFilters.
    val savedSignature = remember(deviceId) { mutableStateOf<String?>(null) }
    LaunchedEffect(filterSignature.value, deviceId) {
        persistChannelFilters(filters, deviceInfo, filterSignature, savedSignature)
    }
    LaunchedEffect(filterSignature.value, channels, devType, config, deviceId) {
        applyFilterDefaults(channels, devType, filters, deviceInfo)
    }
    // New samples or changed filters re-run alert dispatch with the same snapshot that feeds the
    // history list.
    LaunchedEffect(historyVersion.value, filterSignature.value) { alert.OnlineAlertFeed.dispatchNew(deviceInfo, historySnapshot) }
    // The chart cache starts empty with both indices at -1 and is recreated when the device
    // changes. Cached series from one device therefore never carry over to another.
    val chartCache = remember(deviceId) {
        val cache = ChartSeriesCache()
        cache.timestamps = LongArray(0)
        cache.cells = emptyList()
        cache.firstIndex = -1
        cache.lastIndex = -1
        cache
    }
    // Recounts the history points that breach any enabled bound. Because it is derived state,
    // appending points or editing filters updates the count without a new key.
    val violationCount = remember(channels, devType) { derivedStateOf { history.count { hasViolation(it, channels, devType, filters) } } }
    // Total time spent in violation, in seconds. It stays 0 unless at least one filter is enabled
    // and history is not empty.
    val violationSeconds = remember(
        history.size / 3, history.size, channels, devType, filterSignature.value, intervalValue(intervalState)
    ) {
        val interval = intervalValue(intervalState)
        var seconds = 0L
        if (filters.isNotEmpty() && filters.any { it.enabled } && history.isNotEmpty()) {
            var points: List<HistoryPoint> = history
            // Durations assume increasing timestamps. On the first out-of-order pair, a
            // time-sorted copy is used instead, and the live list itself is left untouched.
            if (history.size >= 2) {
                for (i in 1 until history.size) {
                    if (history[i].time < history[i - 1].time) {
                        points = history.sortedWith(compareBy { it.time })
                        break
                    }
                }
            }
            // Each violating point counts the gap to the next point, clamped to
            // 0..interval×86,400,000 ms. The last point has no successor and counts one sampling
            // interval. Example with a 5 s interval and times 0, 5000 and 15000 ms, where the
            // first and last points violate: 5000 + 5000 = 10000 ms, which gives 10 s.
            val intervalSec = (if (interval < 1) 1 else interval).toLong()
            val defaultStepMs = intervalSec * 1000L
            var totalMs = 0L
            for (i in points.indices) {
                if (hasViolation(points[i], channels, devType, filters)) {
                    totalMs += if (i < points.lastIndex) {
                        (points[i + 1].time - points[i].time).coerceIn(0L, intervalSec * 86400000L)
                    } else {
                        defaultStepMs
                    }
                }
            }
            val totalSec = totalMs / 1000L
            if (totalSec >= 0L) {
                seconds = totalSec
            }
        }
        seconds
    }
    // Summary text for the threshold banner. It is null when no filter is enabled, and otherwise
    // says "clear", lists violations, or says no bounds are set.
    val summary = remember(violationCount.value, violationSeconds, appLang, filterSignature.value) {
        ThresholdSummary(filters, violationCount.value, violationSeconds, appLang)
    }
    // Chart series mirror the display channels one to one, carrying colour, name, unit, raw and
    // series indices, and the short name.
    val chartChannels = remember(displayVersion.value, displayChannels) {
        displayChannels.map { ChartChannel(it.color.value.toLong(), it.name, it.unit, it.rawDeviceChannelIndex, it.dataSeriesIndex, it.chartShortName) }
    }
    val firstTimestamp = history.firstOrNull()?.time
    val lastTimestamp = history.lastOrNull()?.time
    // Key built from the history size and its first and last timestamps. Appending a point or
    // dropping old ones changes the key, which triggers chart recomputation.
    val historyKey = remember(history.size, firstTimestamp, lastTimestamp) {
        "${history.size}:${history.firstOrNull()?.time}:${history.lastOrNull()?.time}"
    }
    // Chart data is rebuilt in a coroutine whenever history, device, interval, channels or filters
    // change. It is null until the first result arrives.
    val chartData = produceState<Any?>(
        null, historyKey, deviceInfo, intervalValue(intervalState), displayChannels, hygro,
        filterSignature.value, channels.size, history
    ) {
        produceChartData(chartCache, deviceInfo, history, displayChannels, hygro, channels, filters, intervalState)
    }
    // The chart selection is dropped when the device or the sampling interval changes, since old
    // selected positions would point at a different series.
    val selection = remember(deviceId, intervalValue(intervalState)) { mutableStateOf<ChartSelection?>(null) }
    val selectionMap = remember { mutableStateMapOf<Any, Any?>() }
    val channelIndices = remember(displayChannels) { displayChannels.indices.toList() }
    LaunchedEffect(displayVersion.value) {
        clearSelectionOnUpdate(selectionMap, selection)
    }
    // The key is a constant, so this effect runs only once, when the screen enters composition.
    LaunchedEffect(ChartMode.COMBINED) {
        resetSelection(selectionMap)
    }
    LaunchedEffect(
        filterSignature.value, selection.value, selectionMap.size, channels.size,
        block = { refreshChartFilters(selectionMap, selection, filters, channels) }
    )
    LaunchedEffect(
        historyKey, chartChannels, channelIndices, ChartMode.COMBINED, syncWheel.value,
        block = { syncChartSelection(selectionMap, chartChannels, channelIndices, chartData, selection, syncWheel) }
    )
    OnlineSettingsSheet(
        showSettings.value,
        { showSettings.value = false },
        syncWheel.value,
        { syncWheel.value = it },
        splitScrollable.value,
        { splitScrollable.value = it },
        channelLabels,
        filters,
        canApplyFromDevice,
        { applyFiltersFromDevice(canApplyFromDevice, channels, deviceInfo, devType, filters) }
    )
    if (showAlerts.value) {
        AlertSettingsDialog(onDismiss = { showAlerts.value = false })
    }
    ScreenTopBar {
        OnlineTopBar(
            deviceInfo, history, channels, deviceOn, monitor, running, recordingState, showFullscreen,
            showSettings, showAlerts
        )
    }
    val busyText = localized(
        "\u0420\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0442\u043e\u0440 \u0437\u0430\u043d\u044f\u0442 \u0437\u0430\u0433\u0440\u0443\u0437\u043a\u043e\u0439. \u041f\u043e\u0432\u0442\u043e\u0440\u0438\u0442\u0435 \u0447\u0435\u0440\u0435\u0437 \u043d\u0435\u0441\u043a\u043e\u043b\u044c\u043a\u043e \u0441\u0435\u043a\u0443\u043d\u0434.",
        "The device is busy loading. Try again in a few seconds."
    )
    val noDeviceText = localized(
        "\u041d\u0435\u0442 \u043f\u043e\u0434\u043a\u043b\u044e\u0447\u0451\u043d\u043d\u043e\u0433\u043e \u0440\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0442\u043e\u0440\u0430.",
        "No device connected."
    )
    val refreshFailedText = localized(
        "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043e\u0431\u043d\u043e\u0432\u0438\u0442\u044c \u0442\u0430\u0431\u043b\u0438\u0446\u0443",
        "Could not refresh the table"
    )
    // Pull-to-refresh runs a history sync and gets localised messages for the busy, no-device and
    // failure cases. refreshing reports whether a refresh is in progress.
    val (refreshing, onRefresh) = rememberRefreshAction {
        HistorySyncCoroutine(demoActive, monitor, appLang, busyText, noDeviceText, refreshFailedText).run()
    }
    Box(modifier.fillMaxSize()) {
        RefreshBox(refreshing, onRefresh, Modifier.fillMaxSize()) {
            OnlineScreenBody(
                demoActive, monitor, history, deviceInfo, summary, colors, hints, deviceOn, wide, recordingState,
                running, selection, displayChannels, devType, hygro, filters, appLang, sessionState, channelIndices,
                channelCount
            )
        }
        // The fullscreen chart opens in a full-width dialog. The back gesture closes it, but a tap
        // outside does not, so an accidental tap does not dismiss it.
        if (showFullscreen.value) {
            Dialog(
                onDismissRequest = { showFullscreen.value = false },
                properties = DialogProperties(
                    dismissOnBackPress = true,
                    dismissOnClickOutside = false,
                    usePlatformDefaultWidth = false
                )
            ) {
                FullscreenChart(
                    displayChannels, history, devType, hygro, filters, appLang, sessionState, running, showFullscreen
                )
            }
        }
    }
}

/**
 * Reads the current value of the interval state. Calls in remember and effect keys therefore read
 * it during composition, which subscribes them to changes.
 */
fun intervalValue(state: State<Int>): Int {
    return state.value
}

/**
 * Header row of the online screen: a status dot, title and status line, a fullscreen button and an
 * overflow menu. The phase ordinal selects both colour and wording.
 */
@Composable
fun OnlineStatusBar(
    hideRecording: Boolean,
    monitoringPhase: MonitoringPhase,
    deviceRecording: Boolean,
    pointCount: Int,
    fullscreenEnabled: Boolean,
    onFullscreen: () -> Unit,
    onSettings: () -> Unit,
    onAlerts: () -> Unit,
    onClear: () -> Unit
) {
    val colors = appColors()
    val hints = LocalHintState.current
    Row(
        Modifier.fillMaxWidth().padding(end = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Ordinal 1 uses the success colour, ordinal 2 amber, and ordinal 4 the accent colour. Any
        // other ordinal is neutral. The status text below uses the same mapping so dot and text
        // match.
        val dotColor = when (monitoringPhase.ordinal) {
            1 -> colors.success
            2 -> Color(0xFFD97706)
            4 -> colors.accent
            else -> colors.textSecondary
        }
        Box(Modifier.size(10.dp).clip(CircleShape).background(dotColor, RectangleShape))
        Column(
            uiTag(
                Modifier.weight(1f).widthIn(min = 0.dp).padding(horizontal = 4.dp),
                UiTag.OnlineStatusIndicator,
                false
            )
        ) {
            Text(
                text(TextKey.ONLINE_MONITORING_TITLE),
                color = colors.textPrimary,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium
            )
            val status = when (monitoringPhase.ordinal) {
                // For ordinal 0, the device-recording text appears only when the device records
                // and hideRecording is false. Otherwise the text shows the point count when there
                // are points, or a plain "stopped" message when there are none.
                0 -> if (deviceRecording && !hideRecording) {
                    text(TextKey.TOPBAR_DEVICE_RECORDING)
                } else if (pointCount > 0) {
                    text(TextKey.ONLINE_STATUS_STOPPED_POINTS, pointCount)
                } else {
                    text(TextKey.ONLINE_STATUS_STOPPED)
                }
                1 -> text(TextKey.ONLINE_STATUS_ACTIVE_POINTS, pointCount)
                2 -> if (deviceRecording) {
                    text(TextKey.ONLINE_STATUS_PAUSED_POINTS, pointCount)
                } else {
                    text(TextKey.ONLINE_STATUS_SAVED_POINTS)
                }
                3 -> text(TextKey.ONLINE_STATUS_STOPPED_POINTS, pointCount)
                4 -> text(TextKey.ONLINE_STATUS_SAVED_POINTS)
                else -> throw NoWhenBranchMatchedException()
            }
            Text(
                status,
                color = when (monitoringPhase.ordinal) {
                    1 -> colors.success
                    2 -> Color(0xFFD97706)
                    4 -> colors.accent
                    else -> colors.textSecondary
                },
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        IconButton(onClick = onFullscreen, modifier = Modifier.size(44.dp), enabled = fullscreenEnabled) {
            FullscreenIcon(fullscreenEnabled, colors)
        }
        // Evaluates to true while the hint overlay points at the overflow button, and to null
        // otherwise, never false.
        val highlighted = if (hints != null && hints.selectedStep.value?.key == UiTag.OnlineOverflowButton) true else null
        val items = listOf(
            MenuItem(
                painterResource(MenuIcons.thresholds()),
                text(TextKey.ONLINE_THRESHOLDS_SHORT),
                onSettings,
                testTag = UiTag.OnlineMenuFilter
            ),
            MenuItem(
                painterResource(MenuIcons.alerts()),
                text(TextKey.MOBILE_ALERTS_SECTION),
                onAlerts,
                testTag = UiTag.OnlineMenuAlerts
            ),
            MenuItem(
                painterResource(MenuIcons.clear()),
                text(TextKey.ONLINE_CLEAR),
                onClear,
                testTag = UiTag.OnlineMenuClear
            )
        )
            // The history export (OnlineExportSheet): its menu entry is in no file.
            .plus(MenuItem(painterResource(MenuIcons.export()), localized("Экспорт истории", "Export history"), LocalOnlineExport.current))
        OverflowMenu(emptyList(), Modifier.widthIn(max = 48.dp), items, highlighted, UiTag.OnlineOverflowButton)
    }
}

/**
 * Banner shown under the status bar only for phase ordinals 2 and 3. With an open session it uses
 * amber and offers a finalize button. Otherwise it gives a neutral note about the stopped buffer,
 * with no action.
 */
@Composable
fun OnlineBanner(phase: MonitoringPhase, pointCount: Int, sessionOpen: Boolean, onFinalize: () -> Unit) {
    val colors = appColors()
    val ordinal = phase.ordinal
    if (ordinal == 0 || ordinal == 1 || ordinal == 4) {
        return
    }
    if (ordinal != 2 && ordinal != 3) {
        return
    }
    // Destructures the message, whether to show the finalize button, and the accent colour. The
    // accent tints both the 12% background and the 35% border.
    val (message, showFinalize, accent) = if (sessionOpen) {
        Triple(text(TextKey.ONLINE_BANNER_OPEN_SESSION, pointCount), true, Color(0xFFD97706))
    } else {
        Triple(text(TextKey.ONLINE_BANNER_STOPPED_BUFFER, pointCount), false, colors.textSecondary)
    }
    Column(
        Modifier.fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 6.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(accent.copy(alpha = 0.12f), RectangleShape)
            .border(1.dp, accent.copy(alpha = 0.35f), RoundedCornerShape(10.dp))
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Text(message, color = colors.textPrimary, fontSize = 13.sp, lineHeight = 18.sp)
        if (showFinalize) {
            PrimaryButton(text(TextKey.ONLINE_ACTION_FINALIZE_SESSION), onFinalize, Modifier.fillMaxWidth())
        }
    }
}

/**
 * Settings bottom sheet titled with the navigation settings text. It forwards the sync and scroll
 * toggles, channel labels, filters and the apply-from-device action to OnlineSettingsContent.
 * Visibility is controlled by the caller.
 */
@Composable
fun OnlineSettingsSheet(
    visible: Boolean,
    onDismiss: () -> Unit,
    splitSyncWheel: Boolean,
    onSplitSyncWheelChange: (Boolean) -> Unit,
    splitScrollable: Boolean,
    onSplitScrollableChange: (Boolean) -> Unit,
    channelLabels: List<Pair<String, String>>,
    channelFilters: List<ChannelFilter>,
    canApplyFromDevice: Boolean,
    onApplyFiltersFromDevice: () -> Unit
) {
    val colors = appColors()
    SettingsSheet(visible, onDismiss, text(TextKey.NAV_SETTINGS), Modifier, true) {
        OnlineSettingsContent(
            splitSyncWheel, onSplitSyncWheelChange, colors, splitScrollable, onSplitScrollableChange,
            channelLabels, canApplyFromDevice, onApplyFiltersFromDevice, channelFilters
        )
    }
}

/**
 * Scrollable history table with number, time and one column per display channel. Column widths are
 * measured from text and recomputed when channels, decimals, header text or density change. The
 * list follows the newest rows while followLatest stays true.
 */
@Composable
fun ChannelTable(
    points: List<HistoryPoint>,
    displayChannels: List<DisplayChannel>,
    hygro: HygroChannels?,
    highlightedRow: Int,
    devType: DeviceType,
    appLang: AppLanguage,
    channelFilters: List<ChannelFilter>,
    modifier: Modifier
) {
    val colors = appColors()
    // Times are formatted as HH:mm:ss in the device's current zone, which matches the "88:88:88"
    // width sample used for the time column.
    val formatter = remember { DateTimeFormatter.ofPattern("HH:mm:ss").withZone(ZoneId.systemDefault()) }
    val rows = remember { derivedStateOf { tableRows(points) } }
    val digits = DisplaySettings.getValueDecimals()
    // A string key that changes whenever any filter's token changes, so the table body can
    // re-evaluate highlighting without comparing filter objects.
    val filterKey = remember(channelFilters) { channelFilters.joinToString("|") { filterToken(it) } }
    val totalCount = points.size
    val shownCount = rows.value.size
    val textMeasurer = rememberTextMeasurer()
    val headerStyle = TextStyle(fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
    val valueStyle = TextStyle(fontSize = 11.sp)
    val timeColHeader = text(TextKey.ONLINE_COL_TIME)
    val tableRows = rows.value
    val density = LocalDensity.current
    val fontScale = density.fontScale
    val channelsKey = remember(displayChannels) { displayChannels.joinToString("|") { channelToken(it) } }
    // The layout holder is rebuilt when the channel set, device type, decimals, time header text,
    // font scale or density change. Its starting widths come from text measurement, and startRow
    // is set to -1.
    val layout = remember(channelsKey, devType, digits, timeColHeader, fontScale, density.density) {
        val holder = ColumnLayoutHolder()
        holder.colWidths = ChannelTableLayoutCache(
            textMeasurer, density, headerStyle, valueStyle, timeColHeader, displayChannels
        )
        holder.startRow = -1
        holder
    }
    // The widths state is seeded from the layout. It is keyed only on the channels and density, so
    // a change in decimals or header text replaces the layout without replacing this state, and
    // the SideEffect below passes the new layout in.
    val widths = remember(channelsKey, fontScale, density.density) { mutableStateOf(layout.getWidths()) }
    val firstNumber = tableRows.firstOrNull()?.index
    // Runs after every successful composition and hands the current rows, formatter and decimals
    // to updateColumnWidths together with the widths state.
    SideEffect {
        updateColumnWidths(
            false, layout, textMeasurer, density, headerStyle, valueStyle, timeColHeader, displayChannels,
            tableRows, tableRows.size, formatter, hygro, devType, digits, firstNumber, widths
        )
    }
    val columnWidths = widths.value
    // The table's full width is the sum of all column widths. The body uses it for horizontal
    // scrolling.
    var tableWidth = 0.dp
    for (width in columnWidths) {
        tableWidth += width
    }
    val horizontalScroll = rememberScrollState()
    val listState = rememberLazyListState()
    val followLatest = remember { mutableStateOf(true) }
    LaunchedEffect(listState) { followLatestRows(listState, followLatest) }
    val firstRowNumber = rows.value.firstOrNull()?.index
    LaunchedEffect(firstRowNumber, followLatest.value) {
        scrollToLatest(listState, followLatest, rows)
    }
    val dividerColor = colors.divider
    val headerBackground = colors.background
    val gridColor = colors.divider.copy(alpha = 0.55f)
    Column(modifier.fillMaxSize()) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text(TextKey.ONLINE_TABLE_TITLE),
                Modifier.weight(1f, fill = false),
                color = colors.textPrimary,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleSmall
            )
            val builder = StringBuilder()
            // Header count such as "120 points". When only part of the history is shown, the
            // total-suffix text and the full count are appended.
            builder.append(formatPointCount(shownCount, appLang))
            if (totalCount > shownCount) {
                builder.append(text(TextKey.ONLINE_TABLE_TOTAL_SUFFIX))
                builder.append(totalCount)
            }
            Text(builder.toString(), color = colors.textSecondary, fontSize = 11.sp, maxLines = 1)
        }
        if (rows.value.isEmpty()) {
            Box(Modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.Center) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text(TextKey.ONLINE_TABLE_EMPTY),
                        color = colors.textSecondary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                    Text(
                        text(TextKey.ONLINE_TABLE_EMPTY_HINT),
                        color = colors.textMuted,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        } else {
            BoxWithConstraints(Modifier.fillMaxWidth()) {
                OnlineTableBody(
                    tableWidth, horizontalScroll, headerBackground, dividerColor, listState, false, columnWidths,
                    colors, displayChannels, hygro, devType, digits, highlightedRow, filterKey, channelFilters,
                    formatter, gridColor, timeColHeader, rows
                )
            }
        }
    }
}

/**
 * One header cell, centred in monospace and cut to one line. A highlighted cell gets the highlight
 * colour for its text and a 28% tint behind it. An optional short divider sits on the right edge.
 */
@Composable
fun ChannelHeaderCell(
    modifier: Modifier,
    label: String,
    highlighted: Boolean,
    showDivider: Boolean,
    textColor: Color,
    highlightColor: Color,
    dividerColor: Color
) {
    val background = if (highlighted) highlightColor.copy(alpha = 0.28f) else Color.Transparent
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        Box(
            Modifier.weight(1f).background(background, RectangleShape).padding(horizontal = 8.dp, vertical = 4.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                label,
                Modifier.fillMaxWidth(),
                color = if (highlighted) highlightColor else textColor,
                fontSize = 11.sp,
                fontFamily = FontFamily.Monospace,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        if (showDivider) {
            VerticalDivider(Modifier.height(20.dp), color = dividerColor.copy(alpha = 0.22f))
        }
    }
}

/**
 * Column header with an optional 7 dp colour swatch before the label. A null colour shows the
 * label alone. A trailing divider is drawn when requested.
 */
@Composable
fun ChannelColumnHeader(modifier: Modifier, label: String, color: Color?, showDivider: Boolean) {
    val colors = appColors()
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        Box(
            Modifier.weight(1f).fillMaxWidth().padding(horizontal = 8.dp, vertical = 6.dp),
            contentAlignment = Alignment.Center
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(5.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (color != null) {
                    Box(Modifier.width(7.dp).height(7.dp).background(color, RoundedCornerShape(2.dp)))
                }
                Text(
                    label,
                    color = colors.textPrimary,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        if (showDivider) {
            VerticalDivider(Modifier.height(24.dp), color = colors.divider.copy(alpha = 0.35f))
        }
    }
}

/**
 * Large tile for one channel in fullscreen mode. It resolves the value, checks it against the
 * channel's filter, and shows title, value, and either the threshold range or a "Below/Above
 * limit" badge. The tile gets a red frame when the value is out of range.
 */
@Composable
fun ChannelValueRow(
    channel: DisplayChannel,
    point: HistoryPoint?,
    liveSample: LiveSample?,
    devType: DeviceType,
    hygro: HygroChannels?,
    filters: List<ChannelFilter>,
    lang: AppLanguage,
    active: Boolean,
    valueFontSize: Int,
    showThresholds: Boolean,
    modifier: Modifier
) {
    val colors = appColors()
    // Value source order: the last history point through pointValue, then the live sample at the
    // raw index, then null. When a point exists but yields NaN, the live sample is not consulted.
    val value: Double? = if (point != null) {
        pointValue(point, channel, devType, hygro)
    } else if (liveSample != null) {
        liveSample.samples.getOrNull(channel.rawDeviceChannelIndex)
    } else {
        null
    }
    val hasValue = value != null && value.isFinite()
    val noValue = "\u2014"
    val valueText = if (value != null && value.isFinite()) {
        if (channel.isDerived) formatDerived(value) else formatValue(value, devType, channel.rawDeviceChannelIndex)
    } else {
        "\u2014"
    }
    val unit = channel.unit
    // A channel with no filter at its series index gets a default ChannelFilter, so severityOf
    // always receives a filter.
    val filter = filters.getOrNull(channel.dataSeriesIndex) ?: ChannelFilter()
    val status = if (value != null && value.isFinite()) severityOf(value, filter) else Severity.NoData
    // Only BelowMin and AboveMax count as out of range. Every other severity keeps the channel's
    // own colour.
    val outOfRange = status == Severity.BelowMin || status == Severity.AboveMax
    val valueColor = if (!hasValue) {
        colors.textSecondary
    } else if (outOfRange) {
        colors.error
    } else {
        channel.color
    }
    var title = channel.name
    if (!unit.isBlank()) {
        title = "$title, $unit"
    }
    var range: String? = null
    // Range text is built from the trimmed min and max strings. For example, min "10", max "30"
    // and unit "°C" give "10 – 30 °C". Only a min gives "≥ 10 °C". A filter with neither bound
    // gives no range.
    if (filter.enabled) {
        val min = filter.minStr.trim().toString().takeIf { !it.isBlank() }
        val max = filter.maxStr.trim().toString().takeIf { !it.isBlank() }
        range = if (min != null && max != null) {
            "$min \u2013 $max"
        } else if (min != null) {
            "\u2265 $min"
        } else if (max != null) {
            "\u2264 $max"
        } else {
            null
        }
        if (range != null && !unit.isBlank()) {
            range = "$range $unit"
        }
    }
    val frame = if (outOfRange) {
        Modifier
            .background(colors.error.copy(alpha = 0.07f), RectangleShape)
            .border(1.5.dp, colors.error.copy(alpha = 0.55f), RoundedCornerShape(16.dp))
    } else {
        Modifier
    }
    Box(
        modifier.clip(RoundedCornerShape(16.dp)).then(frame).padding(horizontal = 8.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                title,
                color = if (outOfRange) colors.error else colors.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                minLines = 2
            )
            Spacer(Modifier.height(6.dp))
            Text(
                if (hasValue) valueText else noValue,
                color = valueColor,
                fontSize = valueFontSize.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace,
                textAlign = TextAlign.Center,
                maxLines = 1
            )
            // The threshold area has a minimum height so tiles with and without a range line stay
            // aligned when the caller reserves threshold space.
            if (showThresholds) {
                Spacer(Modifier.height(6.dp))
                Box(Modifier.heightIn(min = adaptiveDp(26)), contentAlignment = Alignment.Center) {
                    if (outOfRange) {
                        val label = when (status) {
                            Severity.BelowMin -> if (lang == AppLanguage.EN) {
                                "Below limit"
                            } else {
                                "\u041d\u0438\u0436\u0435 \u043f\u043e\u0440\u043e\u0433\u0430"
                            }
                            Severity.AboveMax -> if (lang == AppLanguage.EN) {
                                "Above limit"
                            } else {
                                "\u0412\u044b\u0448\u0435 \u043f\u043e\u0440\u043e\u0433\u0430"
                            }
                            else -> ""
                        }
                        // The badge joins the limit label and the range with a middle dot, for
                        // example "Above limit · 10 – 30 °C". It shows only the label when the
                        // filter has no range.
                        val badge = if (range != null) "$label \u00b7 $range" else label
                        Text(
                            badge,
                            Modifier.clip(RoundedCornerShape(8.dp))
                                .background(colors.error.copy(alpha = 0.12f), RectangleShape)
                                .padding(horizontal = 8.dp, vertical = 3.dp),
                            color = colors.error,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    } else if (range != null) {
                        Text(
                            range,
                            color = colors.textSecondary,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            }
            // The stopped hint appears only when the tile has no value and active is false.
            // OnlineMonitoringContent passes its keepScreenOn flag as active.
            if (!active && !hasValue) {
                Spacer(Modifier.height(4.dp))
                Text(
                    localized(
                        "\u041c\u043e\u043d\u0438\u0442\u043e\u0440\u0438\u043d\u0433 \u043e\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d",
                        "Monitoring stopped"
                    ),
                    color = colors.textSecondary,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * Sets the view's keep-screen-on flag for as long as this composable is in composition. A change
 * of keepOn disposes the old effect, which clears the flag, before the new value is applied.
 */
@Composable
fun KeepScreenOn(keepOn: Boolean) {
    val view = LocalView.current
    DisposableEffect(keepOn) {
        view.keepScreenOn = keepOn
        onDispose {
            view.keepScreenOn = false
        }
    }
}

/**
 * Grid of compact metric tiles for the non-derived channels, based on the latest point or live
 * sample. Compact mode allows up to 4 columns and otherwise up to 2. Each tile gets a status text
 * chosen by severity and channel type.
 */
@Composable
fun ChannelRows(
    channels: List<DisplayChannel>,
    history: List<HistoryPoint>,
    liveSample: LiveSample?,
    devType: DeviceType,
    hygro: HygroChannels?,
    filters: List<ChannelFilter>,
    lang: AppLanguage,
    compact: Boolean,
    modifier: Modifier
) {
    val visible = channels.filter { !it.isDerived }
    // Returns early when no channel is visible. This also prevents chunked from being called with
    // a column count of 0.
    if (visible.isEmpty()) {
        return
    }
    val columns = if (compact) minOf(visible.size, 4) else minOf(visible.size, 2)
    val tileHeight = if (compact) 68.dp else 76.dp
    val lastPoint = history.lastOrNull()
    Column(modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        for (row in visible.chunked(columns)) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                for (channel in row) {
                    val value: Double? = if (lastPoint != null) {
                        pointValue(lastPoint, channel, devType, hygro)
                    } else if (liveSample != null) {
                        liveSample.samples.getOrNull(channel.rawDeviceChannelIndex)
                    } else {
                        null
                    }
                    val valueText = if (value != null && value.isFinite()) {
                        if (channel.isDerived) {
                            formatDerived(value)
                        } else {
                            formatValue(value, devType, channel.rawDeviceChannelIndex)
                        }
                    } else {
                        "\u2014"
                    }
                    val filter = filters.getOrNull(channel.dataSeriesIndex) ?: ChannelFilter()
                    val status = if (value != null && value.isFinite()) severityOf(value, filter) else Severity.NoData
                    val kind = channel.type
                    // Severity ordinals 2 and 5 map to low and high texts specific to temperature,
                    // humidity or pressure for channel type ordinals 0, 1 and 2–3, with generic
                    // below/above texts for other types. Ordinal 4 has temperature and humidity
                    // variants. Any unknown severity ordinal throws.
                    val statusText = when (status.ordinal) {
                        0 -> lookupText(TextKey.ONLINE_STATUS_NO_DATA, lang)
                        1 -> lookupText(TextKey.ONLINE_STATUS_NO_THRESHOLD, lang)
                        2 -> when (kind.ordinal) {
                            0 -> lookupText(TextKey.ONLINE_STATUS_LOW_TEMP, lang)
                            1 -> lookupText(TextKey.ONLINE_STATUS_LOW_RH, lang)
                            2, 3 -> lookupText(TextKey.ONLINE_STATUS_LOW_PRESSURE, lang)
                            else -> lookupText(TextKey.ONLINE_STATUS_BELOW, lang)
                        }
                        3 -> lookupText(TextKey.ONLINE_STATUS_NORM, lang)
                        4 -> when (kind.ordinal) {
                            0 -> lookupText(TextKey.ONLINE_STATUS_EXCELLENT_TEMP, lang)
                            1 -> lookupText(TextKey.ONLINE_STATUS_EXCELLENT_RH, lang)
                            else -> lookupText(TextKey.ONLINE_STATUS_EXCELLENT, lang)
                        }
                        5 -> when (kind.ordinal) {
                            0 -> lookupText(TextKey.ONLINE_STATUS_HIGH_TEMP, lang)
                            1 -> lookupText(TextKey.ONLINE_STATUS_HIGH_RH, lang)
                            2, 3 -> lookupText(TextKey.ONLINE_STATUS_HIGH_PRESSURE, lang)
                            else -> lookupText(TextKey.ONLINE_STATUS_ABOVE, lang)
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                    MetricTile(
                        channel.chartShortName,
                        valueText,
                        channel.unit,
                        statusText,
                        status,
                        channel.color,
                        Modifier.weight(1f).height(tileHeight),
                        if (compact) 28 else 30
                    )
                }
                // Pads the last row with weighted spacers so its tiles match the width of full
                // rows.
                repeat(columns - row.size) {
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}

/**
 * Header row of the table. Columns 0 and 1 hold the number and time. Channel labels start at width
 * index 2, so `widths` must hold two more entries than cellTexts. The last channel gets no
 * trailing divider.
 */
@Composable
fun ChannelHeaders(
    header: HeaderRowModel,
    widths: List<Dp>,
    fill: Boolean,
    background: Color,
    dividerColor: Color,
    textColor: Color,
    highlightColor: Color,
    separatorColor: Color
) {
    Column(Modifier.fillMaxWidth()) {
        Row(
            Modifier.fillMaxWidth()
                .height(adaptiveDp(TableMetrics.headerHeight))
                .background(background, RectangleShape),
            verticalAlignment = Alignment.Top
        ) {
            ChannelHeaderCell(
                columnWeight(0, widths, fill), header.noText, false, true, textColor, highlightColor,
                separatorColor
            )
            ChannelHeaderCell(
                columnWeight(1, widths, fill), header.timeText, false, true, textColor, highlightColor,
                separatorColor
            )
            val labels = header.cellTexts
            labels.forEachIndexed { index, label ->
                ChannelHeaderCell(
                    columnWeight(index + 2, widths, fill),
                    label,
                    header.cellHighlight[index],
                    index < labels.lastIndex,
                    textColor,
                    highlightColor,
                    separatorColor
                )
            }
        }
        HorizontalDivider(color = dividerColor.copy(alpha = 0.28f))
    }
}

@Composable
fun ToggleSectionDefault(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(label)
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}

/**
 * Builds the threshold summary line. It returns null when there is no filter or none is enabled, a
 * "no bounds" text when enabled filters have neither min nor max, a "clear" text for zero
 * violations, and otherwise a formatted count and duration.
 */
fun ThresholdSummary(
    filters: SnapshotStateList<ChannelFilter>,
    violationCount: Int,
    violationSeconds: Long,
    lang: AppLanguage
): String? {
    if (filters.isEmpty()) {
        return null
    }
    if (filters.none { it.enabled }) {
        return null
    }
    if (filters.any { it.enabled && (it.minAsDouble() != null || it.maxAsDouble() != null) }) {
        if (violationCount == 0) {
            return lookupText(TextKey.ONLINE_THR_CLEAR, lang)
        }
        val count = formatPointCount(violationCount, lang)
        // The duration leaves out zero leading units. For example, 3725 s gives hours 1, minutes
        // 125/60 = 2 and seconds 5, so "1 h 2 min 5 s". 120 s gives "2 min 0 s", 59 s gives "59
        // s", and zero or negative gives "0 s".
        val duration = if (violationSeconds <= 0L) {
            if (lang == AppLanguage.EN) "0 s" else "0 \u0441"
        } else {
            val hours = violationSeconds / 3600
            val minutes = violationSeconds % 3600 / 60
            val seconds = violationSeconds % 60
            if (lang == AppLanguage.EN) {
                val builder = StringBuilder()
                if (hours > 0L) {
                    builder.append(hours)
                    builder.append(" h ")
                }
                if (hours > 0L || minutes > 0L) {
                    builder.append(minutes)
                    builder.append(" min ")
                }
                builder.append(seconds).append(" s").toString().trim()
            } else {
                val builder = StringBuilder()
                if (hours > 0L) {
                    builder.append(hours)
                    builder.append(" \u0447 ")
                }
                if (hours > 0L || minutes > 0L) {
                    builder.append(minutes)
                    builder.append(" \u043c\u0438\u043d ")
                }
                builder.append(seconds).append(" \u0441").toString().trim()
            }
        }
        // The localised template is filled with the point count and then the duration, in that
        // order.
        return String.format(lookupText(TextKey.ONLINE_THR_VIOLATIONS, lang), count, duration)
    }
    return lookupText(TextKey.ONLINE_THR_NO_BOUNDS, lang)
}

// English text when the language is English, else the default text, else the key itself.
private fun lookupText(key: TextKey, lang: AppLanguage): String {
    val english = if (lang == AppLanguage.EN) englishTexts[key] else null
    return english ?: defaultTexts[key] ?: key.name
}

/**
 * Returns true as soon as one channel of the point breaks an enabled bound. Filter i belongs to
 * channels[i], and the value is read at that channel's raw index. Bounds are converted with
 * toDisplayValue so they compare on the same scale as the stored values.
 */
fun hasViolation(
    point: HistoryPoint,
    channels: List<Pair<Int, ChannelInfo>>,
    devType: DeviceType,
    filters: List<ChannelFilter>
): Boolean {
    if (filters.isEmpty()) {
        return false
    }
    if (filters.none { it.enabled }) {
        return false
    }
    for (i in 0 until channels.size) {
        val filter = filters.getOrNull(i)
        if (filter != null && filter.enabled) {
            val channelIndex = channels[i].first
            // A missing index reads as NaN. Non-finite values and values that isInvalidValue
            // rejects are skipped, so gaps or sensor error codes never count as violations.
            val value = point.values.getOrElse(channelIndex) { Double.NaN }
            if (value.isFinite() && !isInvalidValue(value, devType, 0)) {
                val min = filter.minAsDouble()?.let { toDisplayValue(it.toDouble(), devType, channelIndex) }
                val max = filter.maxAsDouble()?.let { toDisplayValue(it.toDouble(), devType, channelIndex) }
                // && binds tighter than ||, so this reads "below a set min, or above a set max". A
                // value exactly on a bound does not count.
                if (min != null && value < min || max != null && value > max) {
                    return true
                }
            }
        }
    }
    return false
}

/**
 * Copies index, values and time from the session point into the display point type. No conversion
 * takes place.
 */
fun toHistoryPoint(pt: LivePoint): HistoryPoint {
    return HistoryPoint(pt.index, pt.values, pt.time)
}

/**
 * Measures the starting column widths. The number column fits "№" or four digits and is at least
 * 40 dp. The time column fits its header or an hh:mm:ss sample and is at least 76 dp. Each channel
 * column fits "short (unit)" plus the marker, or a signed decimal sample, and is at least 52 dp.
 */
fun ChannelTableLayoutCache(
    textMeasurer: TextMeasurer,
    density: Density,
    headerStyle: TextStyle,
    valueStyle: TextStyle,
    timeColHeader: String,
    displayChannels: List<DisplayChannel>
): ColumnWidths {
    // Extra room for the colour marker next to a channel header.
    val markerWidth = 18.dp
    val numberWidth = maxOf(
        measureTextWidth(textMeasurer, "\u2116", headerStyle, density),
        measureTextWidth(textMeasurer, "8888", valueStyle, density)
    ).coerceAtLeast(40.dp)
    val timeWidth = maxOf(
        measureTextWidth(textMeasurer, timeColHeader, headerStyle, density),
        measureTextWidth(textMeasurer, "88:88:88", valueStyle, density)
    ).coerceAtLeast(76.dp)
    val channelWidths = displayChannels.map { channel ->
        maxOf(
            measureTextWidth(textMeasurer, channel.chartShortName + " (" + channel.unit + ")", headerStyle, density) +
                markerWidth,
            measureTextWidth(textMeasurer, "-888.888", valueStyle, density)
        ).coerceAtLeast(52.dp)
    }
    return ColumnWidths(numberWidth, timeWidth, channelWidths)
}

/**
 * Resolves the value of one display channel for a point. Raw channels read their device index.
 * Derived channels compute AH from temperature and humidity, or Td from temperature, humidity and
 * pressure. Every missing or invalid input gives NaN.
 */
fun pointValue(point: HistoryPoint, channel: DisplayChannel, devType: DeviceType, hygro: HygroChannels?): Double {
    val values = point.values
    if (!channel.isDerived) {
        val value = values.getOrElse(channel.rawDeviceChannelIndex) { Double.NaN }
        if (value.isFinite() && !isInvalidValue(value, devType, 0)) {
            return value
        }
    } else if (hygro != null) {
        val temperature = values.getOrElse(hygro.tempRawIdx) { Double.NaN }
        val humidity = values.getOrElse(hygro.rhRawIdx) { Double.NaN }
        if (temperature.isFinite() && humidity.isFinite() &&
            !isInvalidValue(temperature, devType, 0) && !isInvalidValue(humidity, devType, 0)
        ) {
            if (channel.derivedKind == "ah") {
                return Hygro.absoluteHumidity(temperature, humidity)
            }
            if (channel.derivedKind == "td") {
                val pressureIndex = hygro.pressureRawIdx
                // Without a pressure channel standard atmospheric pressure is assumed.
                val pressure: Double? = if (pressureIndex != null) {
                    val measured = values.getOrElse(pressureIndex) { Double.NaN }
                    if (measured.isFinite() && measured > 0.0) measured else null
                } else {
                    1013.25
                }
                if (pressure != null) {
                    return Hygro.dewPoint(temperature, humidity, pressure)
                }
            }
        }
    }
    return Double.NaN
}

/**
 * Fixed mode gives each column its exact measured width. Fill mode uses the width in dp as the
 * weight, with a floor of 1, and the width as a minimum, so spare space is shared in proportion.
 * For example, columns of 40 and 76 dp get weights 40 and 76.
 */
fun RowScope.columnWeight(index: Int, widths: List<Dp>, fill: Boolean): Modifier {
    val width = widths[index]
    if (fill) {
        val weight = maxOf(width.value, 1.0f)
        return Modifier.weight(weight).widthIn(min = width)
    }
    return Modifier.width(width)
}

/**
 * Point count with the noun inflected. English adds "s" except for exactly 1. Otherwise the word
 * form depends on the last two digits: 11–14 keep the default form, a last digit of 1 picks one
 * form, and 2–4 pick another. So 21 and 1 share a form, 12 uses the default, and 23 uses the 2–4
 * form.
 */
fun formatPointCount(count: Int, lang: AppLanguage): String {
    if (lang == AppLanguage.EN) {
        if (count == 1) {
            return "$count point"
        }
        return "$count points"
    }
    val lastTwo = count % 100
    val last = count % 10
    var word = "\u0442\u043e\u0447\u0435\u043a"
    if (lastTwo !in 11..14) {
        if (last == 1) {
            word = "\u0442\u043e\u0447\u043a\u0430"
        } else if (last in 2..4) {
            word = "\u0442\u043e\u0447\u043a\u0438"
        }
    }
    return "$count $word"
}

/**
 * Clears the target and refills it in place. The snapshot list keeps its identity, so composables
 * holding it see the new contents without being given a new list.
 */
fun replacePoints(target: MutableList<HistoryPoint>, source: List<LivePoint>) {
    target.clear()
    target.addAll(source.map { toHistoryPoint(it) })
}
