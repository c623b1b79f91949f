@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.ui.datatable

import B.o0_2
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import app.actions.ScreenActions
import app.callbacks.RowCallbacks
import app.chart2.ChartSelectionModel
import app.chart2.DataState
import app.chart2.DataTableViewModel
import app.chart2.StringKey
import app.chart2.StringResources
import app.core2.DataTableColumnSpec
import app.core2.DataTablePipelineResult
import app.core2.DataTableRow
import app.core2.DataTableValueReader
import app.core2.SessionLabelFormatter
import app.core2.SessionNumberLookup
import app.core2.ThresholdRule
import app.core2.ThresholdSummary
import app.core2.UiHelpers
import app.datetime.DateFormats
import app.datetime.Language
import app.device.DeviceChannel
import app.device.DeviceType
import app.effects.AnalysisSheetContent
import app.effects.SessionEffects
import app.report.DerivedHygroConfig
import app.report.DerivedHygroConfigs
import app.session.SessionInfo
import app.session.SessionSummary
import app.stats.ChannelAggRange
import app.stats.TableSessionsAggregateStats
import app.ui.dialogs.DialogHost
import app.ui.dialogs.ExportCallbacks
import app.ui.dialogs.StateActions
import app.ui.effects.DataEffects
import app.ui.format.LabelFormatters
import app.ui.progress.ProgressIndicators
import app.ui.scroll.ScrollEffects
import app.ui.sheets.SessionDialogs
import app.ui.theme.AppShapes
import app.ui.theme.BorderWidths
import app.ui.theme.Spacing
import app.ui.toggles.ToggleActions
import app.ui3.UiComponents

/**
 * This draws the analysis screen from its constructor values. It shows an optional demo banner and
 * a loading bar, then a placeholder, an empty state, or the table with its summary, options,
 * export, threshold, row-detail and analysis dialogs.
 */
class AnalysisScreen(
    val isDemo: Boolean,
    val isEmpty: Boolean,
    val selectedSessions: MutableState<Any?>,
    val dataSource: Q0.a_2,
    val viewModel: DataTableViewModel,
    val dataset: SessionSummary?,
    val sessions: List<Pair<*, *>>,
    val flagState: MutableState<Any?>,
    val locale: Language,
    val selectedColumns: State<Any?>,
    val fillWidth: Boolean,
    val showExtras: Boolean,
    val selectedMetric: DeviceType?,
    val rowModel: DerivedHygroConfig,
    val isCompact: Boolean,
    val annotations: List<*>,
    val labels: Map<*, *>,
    val onRowSelect: MutableState<Any?>,
    val selectedRow: MutableState<Any?>,
    val isRefreshing: MutableState<Any?>,
    val isExpanded: MutableState<Any?>,
    val chartConfig: ChartSelectionModel,
    val isAnalysisVisible: MutableState<Any?>,
    val showLegend: Boolean
) : (androidx.compose.runtime.Composer, Int) -> Unit {

    override fun invoke(composer: androidx.compose.runtime.Composer, changed: Int) {
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            val rootModifier = layout.Sizes.FillWholeMaxSize
            val rootPolicy = layout.ColumnPolicies.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.Top, androidx.compose.ui.Alignment.Start, composer, 0)
            val rootKeyHash = composer.compositeKeyHashCode.hashCode()
            val rootLocals = composer.currentCompositionLocalMap
            val rootMaterialized = ui.ModifierMaterializer.materialize(composer, rootModifier)
            val rootFactory = node.NodeSetters.CONSTRUCTOR
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(rootFactory)
            } else {
                composer.useNode()
            }
            app.dialogs.StateFactory.set(node.NodeSetters.SET_MEASURE_POLICY, composer, rootPolicy)
            app.dialogs.StateFactory.set(node.NodeSetters.SET_LOCALS, composer, rootLocals)
            app.dialogs.StateFactory.setCompositeKeyHash(composer, rootKeyHash, node.NodeSetters.SET_KEY_HASH)
            app.dialogs.StateFactory.initNode(node.NodeSetters.APPLY, composer)
            app.dialogs.StateFactory.set(node.NodeSetters.SET_MODIFIER, composer, rootMaterialized)
            // Both branches make the same pair of calls with different integer keys, so the call
            // sequence stays symmetric whichever branch runs.
            if (isDemo) {
                composer.startReplaceGroup(2058390430)
                UiHelpers.InfoBanner(
                    StringResources.localized(
                        "\u0414\u0435\u043c\u043e \u2014 \u0443\u0447\u0435\u0431\u043d\u044b\u0435 \u0438\u0437\u043c\u0435\u0440\u0435\u043d\u0438\u044f \u0434\u043b\u044f \u0442\u0443\u0440\u0430",
                        "Demo \u2014 sample measurements for the tour", composer
                    ), null, null, composer, 0, 6
                )
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(2058667198)
                composer.endReplaceGroup()
            }
            val dataState: State<Any?> = flagState
            // The progress bar sits above whatever follows, so a refresh with data already present
            // keeps the table visible under it.
            if ((dataState.value as DataState).isLoading) {
                composer.startReplaceGroup(2058707467)
                ProgressIndicators.LinearLoading(0, 1, composer, null)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(2058787230)
                composer.endReplaceGroup()
            }
            val isLoading = (dataState.value as DataState).isLoading
            val noData = isEmpty
            // Only loading with no data replaces the whole content with the placeholder. Loading
            // alone still renders the table.
            if (isLoading && noData) {
                composer.startReplaceGroup(2058852640)
                if (!(1.0f > 0.0)) {
                    C.a_2.a("invalid weight; must be greater than zero")
                }
                UiComponents.LoadingPlaceholder(layout.Sizes.fillMaxWidth(o0_2(1.0f, true), 1.0f), composer, 0)
                composer.endReplaceGroup()
            } else {
                var selected = selectedSessions
                val source = dataSource
                val model = viewModel
                val empty = androidx.compose.runtime.Composer.Empty
                // With no data the empty state offers a load action. That action is rebuilt when
                // the selection, source or model changes, so it never acts on stale state.
                if (noData) {
                    composer.startReplaceGroup(2059031510)
                    val title = StringResources.format(StringKey.DATA_EMPTY_TITLE, arrayOf(), composer)
                    val hint = StringResources.format(StringKey.DATA_EMPTY_HINT, arrayOf(), composer)
                    val painter = v8.l_2.b(B5.c_2.k(), composer, 0)
                    val loadLabel = StringResources.format(StringKey.DATA_EMPTY_LOAD, arrayOf(), composer)
                    val paddedModifier = layout.Paddings.padding(rootModifier, 0.0f, 32f, 0.0f, 0.0f, 13)
                    val loadInvalid = composer.changed(selected) or composer.changedInstance(source) or composer.changed(model)
                    var loadAction = composer.rememberedValue()
                    if (loadInvalid || loadAction === empty) {
                        val action = ScreenActions(source, model, selected, onRowSelect, 8)
                        composer.updateRememberedValue(action)
                        loadAction = action
                    }
                    UiComponents.EmptyState(
                        title, hint, paddedModifier, painter, loadLabel, loadAction as () -> Unit, null, false,
                        composer, 4480, 192
                    )
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(2061083989)
                    // Reaching this branch means isEmpty is false, and dataset must then be
                    // non-null or this line throws.
                    var data = dataset!!
                    val deviceType = data.deviceType
                    val sessionList = data.sessions
                    val dataChanged = composer.changed(data)
                    val chosen = sessions
                    val selectionInvalid = dataChanged or composer.changed(chosen)
                    var selectionKey = composer.rememberedValue()
                    if (selectionInvalid || selectionKey === empty) {
                        // The selection key is "empty" for no sessions, otherwise the session
                        // labels joined by "|", for example "S1|S2" for two sessions. It keys the
                        // selection effect and also starts the pipeline cache key.
                        selectionKey = if (chosen.isEmpty()) {
                            "empty"
                        } else {
                            chosen.joinToString(
                                "|",
                                transform = SessionLabelFormatter(data, 1) as (Any?) -> CharSequence
                            )
                        }
                        composer.updateRememberedValue(selectionKey)
                    }
                    val selectionKeyText = selectionKey as String
                    val modelChanged = composer.changed(model)
                    var selectionEffect = composer.rememberedValue()
                    if (modelChanged || selectionEffect === empty) {
                        selectionEffect = SelectionKeyEffect(model, null, 0)
                        composer.updateRememberedValue(selectionEffect)
                    }
                    Z.i_2.g(selectionEffect as Function2<Any?, Any?, Any?>, composer, selectionKeyText)
                    val selectedValue = selected.value as List<*>
                    val loadingNow: Boolean = (dataState.value as DataState).isLoading
                    // The session effect runs again when the session list, the selected value or
                    // the loading flag changes. It is rebuilt when the state, data, model or
                    // selection object changes.
                    val sessionEffectInvalid =
                        composer.changed(dataState) or composer.changed(data) or composer.changed(model) or composer.changed(selected)
                    var sessionEffect = composer.rememberedValue()
                    if (sessionEffectInvalid || sessionEffect === empty) {
                        sessionEffect = SessionEffects(data, model, dataState, selected, null, 1)
                        composer.updateRememberedValue(sessionEffect)
                    }
                    Z.i_2.i(sessionList, selectedValue, loadingNow, sessionEffect as Function2<Any?, Any?, Any?>, composer)
                    val latestMode = model.isLatestSessionMode()
                    val hiddenColumns: androidx.compose.runtime.snapshots.SnapshotStateList<Any?> = model.hiddenColumns
                    val thresholdList: androidx.compose.runtime.snapshots.SnapshotStateList<Any?> = model.thresholds
                    val latestModeKey: Boolean = latestMode
                    val sessionCount: Int = sessionList.size
                    val modeEffectInvalid = composer.changed(model) or composer.changed(data)
                    var modeEffect = composer.rememberedValue()
                    if (modeEffectInvalid || modeEffect === empty) {
                        modeEffect = DataEffects(model, data, null, 14)
                        composer.updateRememberedValue(modeEffect)
                    }
                    // The mode effect runs again when latest-session mode flips or the session
                    // count changes.
                    Z.i_2.h(latestModeKey, sessionCount, modeEffect as Function2<Any?, Any?, Any?>, composer)
                    // Aggregate statistics over the chosen sessions
                    val statsKeyChanged = composer.changed(data) or composer.changed(chosen)
                    val language = locale
                    // The language ordinal is part of the stats key because the unit and period
                    // labels are localized. A language switch must rebuild them.
                    val statsInvalid = statsKeyChanged or composer.changed(language.ordinal)
                    var stats = composer.rememberedValue()
                    if (statsInvalid || stats === empty) {
                        // With no chosen sessions the stats stay null, so the summary dialog
                        // receives no aggregate block. This branch also matters because minOf and
                        // maxOf below throw on an empty list.
                        if (chosen.isEmpty()) {
                            stats = null
                        } else {
                            // Each chosen pair must hold a SessionInfo as its second element, or
                            // this cast throws.
                            val infos = chosen.map { it.second as SessionInfo }
                            var totalSamples = 0L
                            for (info in infos) {
                                totalSamples += info.sampleCount
                            }
                            val intervals = infos.map { it.intervalSeconds }.toSet()
                            val periodLabel: String
                            // A single shared interval gives "<interval> <unit>", for example 10
                            // and the DATA_SEC_SHORT text give "10 " plus that text. Mixed
                            // intervals give the DATA_PERIOD_VARIOUS text instead.
                            if (intervals.size == 1) {
                                val interval = intervals.first()
                                val key = StringKey.DATA_SEC_SHORT
                                // The English table is consulted only for Language.EN. The default
                                // table comes next, and the key's own name is the last resort, so
                                // the label is never null.
                                var unit: String? = if (language == Language.EN) {
                                    StringResources.englishStrings[key] as String?
                                } else {
                                    null
                                }
                                if (unit == null) {
                                    unit = StringResources.defaultStrings[key] as String?
                                    if (unit == null) {
                                        unit = "DATA_SEC_SHORT"
                                    }
                                }
                                periodLabel = "$interval $unit"
                            } else {
                                val key = StringKey.DATA_PERIOD_VARIOUS
                                var various: String? = if (language == Language.EN) {
                                    StringResources.englishStrings[key] as String?
                                } else {
                                    null
                                }
                                if (various == null) {
                                    various = StringResources.defaultStrings[key] as String?
                                    if (various == null) {
                                        various = "DATA_PERIOD_VARIOUS"
                                    }
                                }
                                periodLabel = various
                            }
                            // start is the earliest startTime and end is the latest endTime over
                            // all chosen sessions. Gaps between sessions are therefore inside the
                            // reported span.
                            val start = infos.minOf { it.startTime }
                            val end = infos.maxOf { it.endTime }
                            val ranges = ArrayList<ChannelAggRange>()
                            for (channelEntry in deviceType.channels()) {
                                val channelIndex = (channelEntry.first as Number).toInt()
                                val channel = channelEntry.second as DeviceChannel
                                // min and max start at the infinities and only move when some
                                // session has values. The found flag keeps a channel with no data
                                // in any session out of the ranges, so no infinite bounds are ever
                                // formatted.
                                var min = Double.POSITIVE_INFINITY
                                var found = false
                                var max = Double.NEGATIVE_INFINITY
                                for (info in infos) {
                                    val values = data.channelValues[info] as List<*>?
                                    if (values != null) {
                                        // getOrNull skips a channel index past the end of a
                                        // session's list instead of throwing. Empty arrays are
                                        // skipped too, because DoubleArray.min() and max() throw
                                        // on an empty array.
                                        val channelValues = values.getOrNull(channelIndex) as DoubleArray?
                                        if (channelValues != null && channelValues.size != 0) {
                                            min = Math.min(min, channelValues.min())
                                            max = Math.max(max, channelValues.max())
                                            found = true
                                        }
                                    }
                                }
                                if (found) {
                                    val name = channel.name
                                    val isTemperature = h6.i_2.s0(name, "T", true) && !h6.i_2.s0(name, "RH", false)
                                    val minText = C6.l_2.C(min, deviceType, channelIndex)
                                    val maxText = C6.l_2.C(max, deviceType, channelIndex)
                                    ranges.add(
                                        ChannelAggRange(
                                            name,
                                            minText + " \u2014 " + maxText + " " + C6.l_2.t(deviceType, channelIndex, language),
                                            isTemperature
                                        )
                                    )
                                }
                            }
                            stats = TableSessionsAggregateStats(
                                totalSamples, periodLabel, DateFormats.formatInstant(start),
                                DateFormats.formatInstant(end), ranges
                            )
                        }
                        composer.updateRememberedValue(stats)
                    }
                    val aggregateStats = stats as TableSessionsAggregateStats?
                    val channels = deviceType.channels()
                    val channelsChanged = composer.changed(channels)
                    var channelPositions = composer.rememberedValue()
                    if (channelsChanged || channelPositions === empty) {
                        // This maps each channel index to its position in the channel list. For
                        // example, indices 0, 2 and 5 give {0=0, 2=1, 5=2}.
                        channelPositions = channels.mapIndexed { position, entry ->
                            Pair((entry.first as Number).toInt(), position)
                        }.toMap()
                        composer.updateRememberedValue(channelPositions)
                    }
                    val channelPositionMap = channelPositions as Map<*, *>
                    val configKeyChanged = composer.changed(channels)
                    var hygroConfig = composer.rememberedValue()
                    if (configKeyChanged || hygroConfig === empty) {
                        hygroConfig = DerivedHygroConfigs.forChannels(channels)
                        composer.updateRememberedValue(hygroConfig)
                    }
                    var config = hygroConfig as DerivedHygroConfig
                    val configEffectInvalid = composer.changed(config) or composer.changed(model)
                    var configEffect = composer.rememberedValue()
                    if (configEffectInvalid || configEffect === empty) {
                        configEffect = DataEffects(config, model, null, 15)
                        composer.updateRememberedValue(configEffect)
                    }
                    // The config effect runs again when the device type or the derived config
                    // changes.
                    Z.i_2.h(deviceType, config, configEffect as Function2<Any?, Any?, Any?>, composer)
                    val columnsInvalid =
                        composer.changed(deviceType.ordinal) or composer.changed(config) or composer.changed(language.ordinal)
                    var columnDefinitions = composer.rememberedValue()
                    if (columnsInvalid || columnDefinitions === empty) {
                        // Column definitions depend on device type, derived config and language. A
                        // change to any of them rebuilds the definitions.
                        columnDefinitions = DataTableDialogs.columnsFor(deviceType, language, config)
                        composer.updateRememberedValue(columnDefinitions)
                    }
                    val allColumns = columnDefinitions as List<ColumnDefinition>
                    val hiddenSnapshot = l0.r_2.f(hiddenColumns).c
                    val allColumnsChanged = composer.changed(allColumns)
                    val visibleInvalid = composer.changed(hiddenSnapshot) or allColumnsChanged
                    var visibleColumns = composer.rememberedValue()
                    if (visibleInvalid || visibleColumns === empty) {
                        // Hidden columns are filtered out by key. The hidden-columns snapshot is
                        // part of the key, so hiding or showing a column rebuilds the visible
                        // list.
                        val shown = allColumns.filter { !hiddenColumns.contains(it.key) }
                        val mapped = shown.map { DisplayColumn(it.key, it.title, it.label, it.channelIndex, it.unit) }
                        composer.updateRememberedValue(mapped)
                        visibleColumns = mapped
                    }
                    val visibleList = visibleColumns as List<DisplayColumn>
                    var thresholdLabel = composer.rememberedValue()
                    // The threshold label formatter is created once, with no inputs that would
                    // rebuild it.
                    if (thresholdLabel === empty) {
                        thresholdLabel = LabelFormatters(28)
                        composer.updateRememberedValue(thresholdLabel)
                    }
                    // thresholdsKey is rebuilt on every pass from the full threshold list. Editing
                    // a threshold's content, not only adding or removing one, therefore changes
                    // the cache key.
                    val thresholdsKey = thresholdList.joinToString(transform = thresholdLabel as (Any?) -> CharSequence)
                    val visibleChanged = composer.changed(visibleList)
                    var columnSpecs = composer.rememberedValue()
                    if (visibleChanged || columnSpecs === empty) {
                        // Specs keep the visible columns' order, and the pipeline, the value
                        // reader and the summary are all keyed on them.
                        val specs = ArrayList<DataTableColumnSpec>(visibleList.size)
                        columnSpecs = specs
                        for (column in visibleList) {
                            specs.add(DataTableColumnSpec(column.key, column.label, column.channelIndex, column.unit))
                        }
                        composer.updateRememberedValue(columnSpecs)
                    }
                    val specs = columnSpecs as List<DataTableColumnSpec>
                    val thresholdSnapshot = l0.r_2.f(thresholdList).c
                    val filterOn = model.isFilterOn()
                    val compactRows = model.isCompactRows()
                    val windowStart = model.windowStart()
                    val windowEnd = model.windowEnd()
                    val sortState = model.sortState()
                    val thresholdCount = thresholdList.size
                    // Key that invalidates the table pipeline
                    val keyChanged1 = composer.changed(selectionKeyText)
                    val keyChanged2 = composer.changed(chosen)
                    val keyChanged3 = composer.changed(specs)
                    val keyChanged4 = composer.changed(config)
                    val keyChanged5 = composer.changed(filterOn)
                    val keyChanged6 = composer.changed(compactRows)
                    val keyChanged7 = composer.changed(windowStart)
                    val keyPartInvalid =
                        keyChanged1 or keyChanged2 or keyChanged3 or keyChanged4 or keyChanged5 or keyChanged6 or keyChanged7
                    val keyRangeInvalid = composer.changed(windowEnd) or keyPartInvalid
                    val cacheKeyInvalid =
                        composer.changed(sortState) or keyRangeInvalid or composer.changed(thresholdCount) or composer.changed(thresholdsKey)
                    var cacheKey = composer.rememberedValue()
                    if (cacheKeyInvalid || cacheKey === empty) {
                        val sessionTotal = chosen.size
                        val currentFilterOn = model.isFilterOn()
                        val currentCompactRows = model.isCompactRows()
                        val currentWindowStart = model.windowStart()
                        val currentWindowEnd = model.windowEnd()
                        val currentSortState = model.sortState()
                        // Values are read again from the model when the key is built, and a fixed
                        // "fullTime|lazyRowFmt" suffix is appended. Two passes produce equal keys
                        // only when every part matches, for example
                        // "S1|S2|2|...|fullTime|lazyRowFmt".
                        cacheKey = "$selectionKeyText|$sessionTotal|$specs|$config|$currentFilterOn|$currentCompactRows|" +
                            "$currentWindowStart|$currentWindowEnd|$currentSortState|$thresholdsKey|fullTime|lazyRowFmt"
                        composer.updateRememberedValue(cacheKey)
                    }
                    val cacheKeyText = cacheKey as String
                    val pipelineInvalid = composer.changed(model) or composer.changed(cacheKeyText) or composer.changedInstance(chosen) or
                        composer.changed(data) or composer.changedInstance(specs) or composer.changed(config) or composer.changedInstance(thresholdSnapshot)
                    var pipelineProducer = composer.rememberedValue()
                    if (pipelineInvalid || pipelineProducer === empty) {
                        pipelineProducer = TablePipelineProducer(
                            model, cacheKeyText, chosen, data, specs, config, thresholdSnapshot, null
                        )
                        composer.updateRememberedValue(pipelineProducer)
                    }
                    // The pipeline producer is keyed on the cache key text, so any change to a
                    // part of that key starts a new producer.
                    val pipeline = Z.i_2.E(pipelineProducer as Function2<Any?, Any?, Any?>, composer, cacheKeyText)
                    // Until the pipeline has produced a result, rows, lazyRows and filteredRows
                    // are empty lists rather than null.
                    val rows: List<*> = (pipeline.value as DataTablePipelineResult?)?.rows ?: emptyList<Any>()
                    val lazyRows: List<*> = (pipeline.value as DataTablePipelineResult?)?.lazyRows ?: emptyList<Any>()
                    val filteredRows: List<*> =
                        (pipeline.value as DataTablePipelineResult?)?.filteredRows ?: emptyList<Any>()
                    val readerKeyInvalid = composer.changed(data) or composer.changed(specs) or composer.changed(config)
                    val readerInvalid = composer.changed(thresholdsKey) or readerKeyInvalid
                    var reader = composer.rememberedValue()
                    if (readerInvalid || reader === empty) {
                        val currentThresholds = l0.r_2.f(thresholdList).c as Iterable<ThresholdRule>
                        // The reader's limits map each threshold's column key to its bounds. If
                        // two rules share a column key, associate keeps the later one.
                        val limits = currentThresholds.associate { it.columnKey to it.bounds() }
                        reader = DataTableValueReader(data, specs, config, limits)
                        composer.updateRememberedValue(reader)
                    }
                    val valueReader = reader as DataTableValueReader
                    val pipelineResult = pipeline.value as DataTablePipelineResult?
                    var summary: ThresholdSummary? = if (pipelineResult != null) {
                        pipelineResult.summary
                    } else {
                        ThresholdSummary(0, 0, 0L, emptyList<Any>())
                    }
                    val modeChanged = composer.changed(model.isLatestSessionMode())
                    val rowsChanged = composer.changed(rows)
                    val sessionsChanged = composer.changed(sessionList)
                    val thresholdsChanged = composer.changed(thresholdSnapshot)
                    val summaryKeyInvalid = modeChanged or rowsChanged or sessionsChanged or thresholdsChanged
                    val summaryInvalid =
                        composer.changed(specs) or summaryKeyInvalid or composer.changed(summary) or composer.changed(valueReader)
                    var shownSummaryValue = composer.rememberedValue()
                    if (summaryInvalid || shownSummaryValue === empty) {
                        // In latest-session mode the summary covers only the last session's rows
                        if (model.isLatestSessionMode()) {
                            val formatter = h6.q_2(valueReader, 2)
                            if (!sessionList.isEmpty()) {
                                val lastIndex = sessionList.lastIndex
                                val lastRows = rows.filter { (it as DataTableRow).sessionIndex == lastIndex }
                                summary = if (!lastRows.isEmpty()) {
                                    UiHelpers.summarize(
                                        lastRows, thresholdSnapshot, formatter, SessionNumberLookup(0, sessionList)
                                    )
                                } else {
                                    null
                                }
                            } else {
                                summary = null
                            }
                            if (summary == null) {
                                summary = ThresholdSummary(0, 0, 0L, emptyList<Any>())
                            }
                        }
                        composer.updateRememberedValue(summary)
                        // Outside latest-session mode the pipeline's own summary is stored
                        // unchanged.
                        shownSummaryValue = summary
                    }
                    val shownSummary = shownSummaryValue as ThresholdSummary
                    val sessionListChanged = composer.changed(sessionList)
                    var latestNumber = composer.rememberedValue()
                    if (sessionListChanged || latestNumber === empty) {
                        // The latest session number is null when there are no sessions. Callers
                        // then drop the latest-session label and pass null to the threshold
                        // dialog.
                        val lastSession = sessionList.lastOrNull() as SessionInfo?
                        val number: Int? = if (lastSession != null) {
                            data.sessionNumber(lastSession)
                        } else {
                            null
                        }
                        // A null number is stored like any other value, so it is recomputed only
                        // when sessionList changes.
                        composer.updateRememberedValue(number)
                        latestNumber = number
                    }
                    val latestSessionNumber = latestNumber as Int?
                    val rangeStart: Long = (pipeline.value as DataTablePipelineResult?)?.firstTimestamp ?: 0L
                    var rangeEnd: Long = (pipeline.value as DataTablePipelineResult?)?.lastTimestamp ?: 0L
                    val latestResult = pipeline.value as DataTablePipelineResult?
                    val rangeStartKey: Long = rangeStart
                    val rangeEndKey: Long = rangeEnd
                    val rangeInvalid =
                        composer.changedInstance(rows) or composer.changed(model) or composer.changed(rangeStart) or composer.changed(rangeEnd)
                    var rangeEffect = composer.rememberedValue()
                    if (rangeInvalid || rangeEffect === empty) {
                        rangeEffect = RangeSyncEffect(rows, model, rangeStart, rangeEnd, null)
                        composer.updateRememberedValue(rangeEffect)
                    }
                    Z.i_2.i(latestResult, rangeStartKey, rangeEndKey, rangeEffect as Function2<Any?, Any?, Any?>, composer)
                    val columnSelection = selectedColumns
                    val selectedColumnValue = columnSelection.value as List<*>
                    val showChart: Boolean = model.showChart()
                    // The column effect runs again when the definitions, selected columns, channel
                    // positions or chart visibility change.
                    val columnKeys = arrayOf<Any?>(allColumns, selectedColumnValue, channelPositionMap, showChart)
                    val columnEffectInvalid = composer.changed(model) or composer.changedInstance(allColumns) or
                        composer.changed(columnSelection) or composer.changedInstance(channelPositionMap)
                    var columnEffect = composer.rememberedValue()
                    if (columnEffectInvalid || columnEffect === empty) {
                        columnEffect = SessionEffects(model, allColumns, channelPositionMap, columnSelection, null, 2)
                        composer.updateRememberedValue(columnEffect)
                    }
                    Z.i_2.j(columnKeys, columnEffect as Function2<Any?, Any?, Any?>, composer)
                    val timeColumnWidth = DataTableLayout.timeColumnWidth
                    val scrollState = foundation.Scrolls.rememberScrollState(composer)
                    val colors = UiComponents.appColors(composer)
                    // The digit count comes from the largest row number, with at least 2 and a
                    // default of 2 when there are no rows. For example, row 1234 gives 4 digits
                    // and 4 * 9 + 20 = 56 as the width candidate, while 2 digits give 38.
                    val maxRowNumber = (rows as List<DataTableRow>).maxOfOrNull { it.number }
                    val digits = maxRowNumber?.toString()?.length ?: 2
                    val indexDigits = if (digits < 2) 2 else digits
                    val minIndexWidth = DataTableLayout.minIndexColumnWidth
                    // Index column grows with the number of digits of the largest row number
                    val indexWidth = (C6.d_2.M(androidx.compose.ui.unit.Dp(minIndexWidth), androidx.compose.ui.unit.Dp((indexDigits * 9 + 20).toFloat())) as androidx.compose.ui.unit.Dp).a
                    val leadingWidth = indexWidth + timeColumnWidth + DataTableLayout.columnGap
                    // The table width is one columnWidth per visible column plus the index, time
                    // and gap widths. With 5 visible columns it is 5 * columnWidth + leadingWidth.
                    val tableWidth = DataTableLayout.columnWidth * visibleList.size + leadingWidth
                    if (!(1.0f > 0.0)) {
                        C.a_2.a("invalid weight; must be greater than zero")
                    }
                    val weighted = B.c_2.B(o0_2(1.0f, true), Spacing.screenHorizontal, 4)
                    var widthLimit: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier
                    if (fillWidth) {
                        widthLimit = layout.Sizes.widthIn(widthLimit, 0.0f, 1400f, 1)
                    }
                    val sized = layout.Sizes.fillMaxWidth(weighted.d(widthLimit), 1.0f)
                    val cardShape = AppShapes.card
                    val tableModifier = foundation.Modifiers.background(
                        foundation.Modifiers.border(ui.Clips.clip(sized, cardShape), BorderWidths.thin, colors.outline, cardShape),
                        colors.surface, androidx.compose.ui.graphics.RectangleShape
                    )
                    val tablePolicy = layout.ColumnPolicies.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.Top, androidx.compose.ui.Alignment.Start, composer, 0)
                    val tableKeyHash = composer.compositeKeyHashCode.hashCode()
                    val tableLocals = composer.currentCompositionLocalMap
                    val tableMaterialized = ui.ModifierMaterializer.materialize(composer, tableModifier)
                    val tableFactory = node.NodeSetters.CONSTRUCTOR
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(tableFactory)
                    } else {
                        composer.useNode()
                    }
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_MEASURE_POLICY, composer, tablePolicy)
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_LOCALS, composer, tableLocals)
                    app.dialogs.StateFactory.setCompositeKeyHash(composer, tableKeyHash, node.NodeSetters.SET_KEY_HASH)
                    app.dialogs.StateFactory.initNode(node.NodeSetters.APPLY, composer)
                    app.dialogs.StateFactory.set(node.NodeSetters.SET_MODIFIER, composer, tableMaterialized)
                    // This is true only when rows exist but the filter leaves none, which
                    // separates "nothing matches" from "no data".
                    val nothingMatches = filteredRows.isEmpty() && !rows.isEmpty()
                    if (!(1.0f > 0.0)) {
                        C.a_2.a("invalid weight; must be greater than zero")
                    }
                    val selectedRowState = selectedRow
                    B.c_2.a(
                        layout.Sizes.fillMaxWidth(o0_2(1.0f, true), 1.0f), null,
                        lambdas.ComposableLambdas.remember(
                            -2078841922,
                            AnalysisTableContent(
                                tableWidth, chosen, pipeline, scrollState, colors, nothingMatches, model, lazyRows,
                                indexWidth, visibleList, filteredRows, valueReader, selectedRowState
                            ),
                            composer
                        ),
                        composer, 3072
                    )
                    composer.endNode()
                    val summaryVisible = model.summaryVisible.value as Boolean
                    // The latest-session label is shown only in latest-session mode when the last
                    // session's number is known.
                    val latestLabel: String? = if (model.isLatestSessionMode() && latestSessionNumber != null) {
                        SessionDialogs.sessionLabel(language, latestSessionNumber)
                    } else {
                        null
                    }
                    val dismissSummaryChanged = composer.changed(model)
                    var dismissSummary = composer.rememberedValue()
                    if (dismissSummaryChanged || dismissSummary === empty) {
                        dismissSummary = ViewModelActions(model, 2)
                        composer.updateRememberedValue(dismissSummary)
                    }
                    // The summary dialog gets the aggregate stats, the pipeline time range and the
                    // latest-session-aware summary.
                    DataTableDialogs.SummaryDialog(
                        summaryVisible, model, config, allColumns, aggregateStats, rangeStart, rangeEnd, shownSummary,
                        latestLabel, dismissSummary as () -> Unit, composer, 0
                    )
                    val optionsState = isRefreshing
                    val optionsOpen = optionsState.value as Boolean
                    val extras = showExtras
                    // The options dialog opens only when the open flag is set and showExtras is
                    // true.
                    val showOptions = optionsOpen && extras
                    var closeOptions = composer.rememberedValue()
                    if (closeOptions === empty) {
                        closeOptions = StateActions(optionsState, 15)
                        composer.updateRememberedValue(closeOptions)
                    }
                    val closeOptionsAction = closeOptions as () -> Unit
                    var openExport = composer.rememberedValue()
                    val exportState = isExpanded
                    if (openExport === empty) {
                        openExport = ToggleActions(optionsState, exportState, 10)
                        composer.updateRememberedValue(openExport)
                    }
                    val openExportAction = openExport as () -> Unit
                    val notesModelChanged = composer.changed(model)
                    val notes = annotations
                    val notesPartInvalid = notesModelChanged or composer.changedInstance(notes) or composer.changed(columnSelection)
                    val noteLabels = labels
                    val notesInvalid = notesPartInvalid or composer.changedInstance(noteLabels)
                    var applyNotes = composer.rememberedValue()
                    if (notesInvalid || applyNotes === empty) {
                        applyNotes = ScreenActions(model, notes, noteLabels, columnSelection, 7)
                        composer.updateRememberedValue(applyNotes)
                    }
                    val applyNotesAction = applyNotes as () -> Unit
                    val resetChanged = composer.changed(model)
                    var resetAction = composer.rememberedValue()
                    if (resetChanged || resetAction === empty) {
                        resetAction = ViewModelActions(model, 3)
                        composer.updateRememberedValue(resetAction)
                    }
                    val resetOptionsAction = resetAction as () -> Unit
                    val metric = selectedMetric
                    DialogHost.OptionsDialog(
                        showOptions, model, metric, language, rowModel, isCompact, closeOptionsAction,
                        openExportAction, applyNotesAction, resetOptionsAction, composer, 14155776
                    )
                    // The export dialog requires a selected metric, the export flag and showExtras
                    // together.
                    if (metric == null) {
                        composer.startReplaceGroup(2087504451)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(2087504452)
                        // Both branches make the same pair of calls with different integer keys,
                        // so the call sequence stays symmetric whichever branch runs.
                        if ((exportState.value as Boolean) && extras) {
                            composer.startReplaceGroup(755159191)
                            val fileName = model.exportFileName()
                            val chart = chartConfig
                            val exportInvalid = composer.changed(chart) or composer.changed(metric.ordinal) or
                                composer.changed(language.ordinal) or composer.changed(data) or composer.changed(selected) or
                                composer.changedInstance(source)
                            var onExport = composer.rememberedValue()
                            if (exportInvalid || onExport === empty) {
                                onExport = ExportCallbacks(chart, metric, language, data, source, exportState, selected, 1)
                                composer.updateRememberedValue(onExport)
                            }
                            val onExportAction = onExport as (Any?) -> Unit
                            var closeExport = composer.rememberedValue()
                            if (closeExport === empty) {
                                closeExport = StateActions(exportState, 16)
                                composer.updateRememberedValue(closeExport)
                            }
                            SessionDialogs.ExportDialog(metric, fileName, onExportAction, closeExport as () -> Unit, composer, 3072)
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(756116347)
                            composer.endReplaceGroup()
                        }
                        composer.endReplaceGroup()
                    }
                    // The scroll effect runs again when the summary, follow-latest flag, row
                    // count, latest-session mode or record count changes.
                    val scrollKeys = arrayOfNulls<Any>(5)
                    scrollKeys[0] = shownSummary
                    scrollKeys[1] = model.followLatest.value as Boolean
                    scrollKeys[2] = rows.size
                    scrollKeys[3] = model.isLatestSessionMode()
                    scrollKeys[4] = data.records().size
                    val scrollInvalid = composer.changed(model) or composer.changedInstance(rows) or composer.changed(data)
                    var scrollEffect = composer.rememberedValue()
                    if (scrollInvalid || scrollEffect === empty) {
                        scrollEffect = ScrollEffects(model, rows, data, null, 11)
                        composer.updateRememberedValue(scrollEffect)
                    }
                    Z.i_2.j(scrollKeys, scrollEffect as Function2<Any?, Any?, Any?>, composer)
                    if (model.thresholdDialogVisible.value as Boolean) {
                        composer.startReplaceGroup(2089556373)
                        // The threshold dialog reads shownSummary, so in latest-session mode its
                        // counts and duration cover only the last session.
                        val violations = shownSummary.violationCount
                        val hasViolations = violations > 0
                        val checked = shownSummary.checkedCount
                        val duration = shownSummary.violationDuration
                        val closeChanged = composer.changed(model)
                        var closeThresholds = composer.rememberedValue()
                        if (closeChanged || closeThresholds === empty) {
                            closeThresholds = ViewModelActions(model, 0)
                            composer.updateRememberedValue(closeThresholds)
                        }
                        val closeThresholdsAction = closeThresholds as () -> Unit
                        val jumpChanged = composer.changed(model)
                        var jumpToViolation = composer.rememberedValue()
                        if (jumpChanged || jumpToViolation === empty) {
                            jumpToViolation = ViewModelActions(model, 1)
                            composer.updateRememberedValue(jumpToViolation)
                        }
                        SessionDialogs.ThresholdDialog(
                            hasViolations, violations, checked, duration, latestSessionNumber, closeThresholdsAction,
                            jumpToViolation as () -> Unit, composer, 0
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(2090333822)
                        composer.endReplaceGroup()
                    }
                    // The row details dialog is shown only while a row is selected, and it lists
                    // only the visible columns.
                    val detailRow = selectedRowState.value as DataTableRow?
                    if (detailRow == null) {
                        composer.startReplaceGroup(2090379019)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(2090379020)
                        val formatInvalid = composer.changed(config) or composer.changed(data)
                        var formatValue = composer.rememberedValue()
                        if (formatInvalid || formatValue === empty) {
                            formatValue = RowCallbacks(data, 10, config)
                            composer.updateRememberedValue(formatValue)
                        }
                        val formatValueAction = formatValue as Function2<Any?, Any?, Any?>
                        var closeDetails = composer.rememberedValue()
                        if (closeDetails === empty) {
                            closeDetails = StateActions(selectedRowState, 13)
                            composer.updateRememberedValue(closeDetails)
                        }
                        DataTableLayout.RowDetailsDialog(
                            detailRow, data, visibleList, formatValueAction, closeDetails as () -> Unit, composer, 24576
                        )
                        composer.endReplaceGroup()
                    }
                    val analysisState = isAnalysisVisible
                    val analysisOpen = analysisState.value as Boolean
                    var closeAnalysis = composer.rememberedValue()
                    if (closeAnalysis === empty) {
                        closeAnalysis = StateActions(analysisState, 14)
                        composer.updateRememberedValue(closeAnalysis)
                    }
                    UiComponents.BottomSheet(
                        analysisOpen, closeAnalysis as () -> Unit,
                        StringResources.localized("\u0410\u043d\u0430\u043b\u0438\u0437", "Analysis", composer),
                        null, true, false, null,
                        lambdas.ComposableLambdas.remember(-1003207915, AnalysisSheetContent(data, showLegend, selected, 5), composer),
                        composer, 100687920, 232
                    )
                    composer.endReplaceGroup()
                }
            }
            composer.endNode()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
