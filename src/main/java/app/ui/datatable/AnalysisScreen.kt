/*
 * Renders the data-table analysis screen as a composable body object: a root column that may show
 * a demo banner and a loading bar, then a loading placeholder, an empty state with a load action,
 * or the full table with its dialogs. In the table case, the chosen sessions and the view model's
 * filter, sort, time window and threshold settings are folded into a cache key string. A produced
 * state, keyed by that string and fed by TablePipelineProducer, yields all rows, time-filtered
 * rows and sorted rows. Those rows feed DataTableLayout, the summary, threshold, detail and
 * analysis dialogs, and several launched effects that send ranges, column choices and scroll
 * position back to DataTableViewModel. Most derived values and callbacks are cached through the
 * composer and rebuilt only when the change checks on their inputs report true or the fetched
 * value is Composer.Empty.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.datatable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Dp
import app.chart2.alarmsOnly
import app.chart2.sortState
import app.chart2.timeFilterEnabled
import app.chart2.timeFrom
import app.chart2.timeTo
import app.core2.DataMapperDefault
import app.core2.DataTableRangeInput
import app.dialogs.StateFactory
import layout.ColumnPolicies
import node.NodeSetters
import ui.materializeModifier

import layout.Sizes
import androidx.compose.foundation.layout.LayoutWeightElement as o0_2
import androidx.compose.runtime.State as V0_2
import androidx.compose.runtime.MutableState as X_2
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
import app.util.CompatHelper
import app.core2.DataTableRangeInput as ThresholdRule
import app.core2.DataTableViolationStats as ThresholdSummary
import app.core2.UiHelpers
import app.datetime.DateTimeUtils
import app.datetime.Language
import app.device.DeviceChannel
import app.device.DeviceType
import app.effects.AnalysisSheetContent
import app.effects.SessionEffects
import app.report.DerivedHygroConfig
import app.report.ChartRenderer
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
 * Composable body held as an object: its constructor captures every state holder, flag and
 * callback the screen needs, and invoke draws from them on each pass. The MutableState fields are
 * both read and handed to actions, so writes made by dialogs and effects reach later passes.
 * dataset must be non-null whenever isEmpty is false, because the table branch dereferences it
 * with !!.
 */
internal class AnalysisScreen(
    val isDemo: Boolean,
    val isEmpty: Boolean,
    val selectedSessions: X_2<Any?>,
    val dataSource: () -> Unit,
    val viewModel: DataTableViewModel,
    val dataset: SessionSummary?,
    val sessions: List<Pair<*, *>>,
    val flagState: V0_2<Any?>,
    val locale: Language,
    val selectedColumns: V0_2<Any?>,
    val fillWidth: Boolean,
    val showExtras: Boolean,
    val selectedMetric: DeviceType?,
    val rowModel: DerivedHygroConfig,
    val isCompact: Boolean,
    val annotations: List<*>,
    val labels: Map<*, *>,
    val onRowSelect: X_2<Any?>,
    val selectedRow: X_2<Any?>,
    val isRefreshing: X_2<Any?>,
    val isExpanded: X_2<Any?>,
    val chartConfig: ChartSelectionModel,
    val isAnalysisVisible: X_2<Any?>,
    val showLegend: Boolean
) : (Composer, Int) -> Unit {

    /**
     * Builds the whole screen in one pass. Branches are chosen from isDemo, the DataState held in
     * flagState, and isEmpty, in that order.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // The body runs only when this check passes. Its second argument is false exactly when the
        // low two bits of changed equal 2; for example, changed = 6 gives 6 and 3 = 2, so the
        // argument is false.
        if (composer.T(changed and 1, (changed and 3) != 2)) {
            // The root column fills all available space and stacks its children from the top,
            // aligned to the start.
            val rootModifier = Sizes.FillWholeMaxSize
            val rootPolicy = ColumnPolicies.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
            val rootKeyHash = composer.T.hashCode()
            val rootLocals = composer.l()
            val rootMaterialized = composer.materializeModifier(rootModifier)
            val rootFactory = ComposeUiNode.Constructor
            composer.f0()
            // Exactly one of the two node paths runs, chosen by composer.S. The constructor from
            // ComposeUiNode is handed over only on the first path.
            if (composer.S) {
                composer.k(rootFactory)
            } else {
                composer.p0()
            }
            // The root node's measure policy, resolved locals, key hash, apply step and modifier
            // are set through Updater in this fixed sequence, before any child is emitted.
            Updater<ComposeUiNode>(composer).set(rootPolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(rootLocals, ComposeUiNode.SetResolvedCompositionLocals)
            Updater<ComposeUiNode>(composer).set(rootKeyHash, ComposeUiNode.SetCompositeKeyHash)
            Updater<ComposeUiNode>(composer).init(NodeSetters.APPLY)
            Updater<ComposeUiNode>(composer).set(rootMaterialized, ComposeUiNode.SetModifier)
            // In demo mode an info banner is placed above everything else. Its text comes from
            // StringResources.localized, built from the two given strings.
            if (isDemo) {
                composer.c0(2058390430)
                UiHelpers.InfoBanner(
                    StringResources.localized(
                        "\u0414\u0435\u043c\u043e \u2014 \u0443\u0447\u0435\u0431\u043d\u044b\u0435 \u0438\u0437\u043c\u0435\u0440\u0435\u043d\u0438\u044f \u0434\u043b\u044f \u0442\u0443\u0440\u0430",
                        "Demo \u2014 sample measurements for the tour", composer
                    ), null, null, composer, 0, 6
                )
                composer.p(false)
            } else {
                composer.c0(2058667198)
                composer.p(false)
            }
            val dataState: V0_2<Any?> = flagState
            // A linear loading bar appears whenever the state reports loading, even when data is
            // already shown below it.
            if ((dataState.value as DataState).isLoading) {
                composer.c0(2058707467)
                ProgressIndicators.LinearLoading(0, 1, composer, null)
                composer.p(false)
            } else {
                composer.c0(2058787230)
                composer.p(false)
            }
            val isLoading = (dataState.value as DataState).isLoading
            val noData = isEmpty
            // The placeholder replaces the content only while loading with no data. When there is
            // no data and loading has finished, the empty state is shown instead.
            if (isLoading && noData) {
                composer.c0(2058852640)
                if (!(1.0f > 0.0)) {
                    throw IllegalArgumentException("invalid weight; must be greater than zero")
                }
                // The placeholder takes weight 1 with fill set to true, so it claims the column's
                // remaining height and the full width.
                UiComponents.LoadingPlaceholder(Sizes.fillMaxWidth(o0_2(1.0f, true), 1.0f), composer, 0)
                composer.p(false)
            } else {
                var selected = selectedSessions
                val source = dataSource
                val model = viewModel
                val empty = Composer.Empty
                // The empty state offers a load button. The table branch runs only when isEmpty is
                // false.
                if (noData) {
                    composer.c0(2059031510)
                    val title = StringResources.format(StringKey.DATA_EMPTY_TITLE, arrayOf(), composer)
                    val hint = StringResources.format(StringKey.DATA_EMPTY_HINT, arrayOf(), composer)
                    val painter = app.resources.Painters.painterResource(app.resources.DrawableResources.getDownloadIcon(), composer, 0)
                    val loadLabel = StringResources.format(StringKey.DATA_EMPTY_LOAD, arrayOf(), composer)
                    // The empty state gets 32 of top padding on the root modifier, with the other
                    // sides left at zero.
                    val paddedModifier = layout.Paddings.padding(rootModifier, 0.0f, 32f, 0.0f, 0.0f, 13)
                    // The load action is rebuilt when selected, source or model reports a change.
                    // It captures those three plus onRowSelect, so pressing the button works on
                    // the current holders.
                    val loadInvalid = composer.f(selected) or composer.h(source) or composer.f(model)
                    var loadAction = composer.Q()
                    if (loadInvalid || loadAction === empty) {
                        val action = ScreenActions(source, model, selected, onRowSelect, 8)
                        composer.m0(action)
                        loadAction = action
                    }
                    UiComponents.EmptyState(
                        title, hint, paddedModifier, painter, loadLabel, loadAction as () -> Unit, null, false,
                        composer, 4480, 192
                    )
                    composer.p(false)
                } else {
                    composer.c0(2061083989)
                    // A null dataset here throws, so callers must supply it whenever isEmpty is
                    // false.
                    var data = dataset!!
                    val deviceType = data.deviceType
                    val sessionList = data.sessionOrder
                    val dataChanged = composer.f(data)
                    val chosen = sessions
                    // The selection key is recomputed when either the dataset or the chosen
                    // session pairs change.
                    val selectionInvalid = dataChanged or composer.f(chosen)
                    var selectionKey = composer.Q()
                    if (selectionInvalid || selectionKey === empty) {
                        // No chosen sessions give the literal "empty". Otherwise each pair is
                        // labelled by SessionLabelFormatter and the labels are joined with "|";
                        // for example, two sessions give "labelA|labelB". This string becomes a
                        // launched-effect key and part of the table cache key.
                        selectionKey = if (chosen.isEmpty()) {
                            "empty"
                        } else {
                            chosen.joinToString(
                                "|",
                                transform = SessionLabelFormatter(data, 1) as (Any?) -> CharSequence
                            )
                        }
                        composer.m0(selectionKey)
                    }
                    val selectionKeyText = selectionKey as String
                    val modelChanged = composer.f(model)
                    var selectionEffect = composer.Q()
                    if (modelChanged || selectionEffect === empty) {
                        // The selection effect is rebuilt only when the model changes. It is
                        // relaunched whenever selectionKeyText changes.
                        selectionEffect = SelectionKeyEffect(model, null, 0)
                        composer.m0(selectionEffect)
                    }
                    StateFactory.launchedEffect(selectionKeyText, selectionEffect as Function2<Any?, Any?, Any?>, composer)
                    val selectedValue = selected.value as List<*>
                    val loadingNow: Boolean = (dataState.value as DataState).isLoading
                    val sessionEffectInvalid =
                        composer.f(dataState) or composer.f(data) or composer.f(model) or composer.f(selected)
                    var sessionEffect = composer.Q()
                    // The session effect captures dataset, model, data state and selection. It
                    // reruns when the session order, the selected list value or the loading flag
                    // changes.
                    if (sessionEffectInvalid || sessionEffect === empty) {
                        sessionEffect = SessionEffects(data, model, dataState, selected, null, 1)
                        composer.m0(sessionEffect)
                    }
                    StateFactory.launchedEffect(sessionList, selectedValue, loadingNow, sessionEffect as Function2<Any?, Any?, Any?>, composer)
                    val latestMode = model.isLatestSessionMode()
                    val hiddenColumns = model.rowCache
                    // Only DataTableRangeInput entries of the chart series count as thresholds
                    // here. Other series types are dropped before keys, readers and summaries use
                    // the list.
                    val thresholdList = model.chartSeries.filterIsInstance<DataTableRangeInput>()
                    val latestModeKey: Boolean = latestMode
                    val sessionCount: Int = sessionList.size
                    val modeEffectInvalid = composer.f(model) or composer.f(data)
                    var modeEffect = composer.Q()
                    if (modeEffectInvalid || modeEffect === empty) {
                        // This effect reruns when latest-session mode toggles or the number of
                        // sessions in the dataset changes.
                        modeEffect = DataEffects(model, data, null, 14)
                        composer.m0(modeEffect)
                    }
                    StateFactory.launchedEffect(latestModeKey, sessionCount, modeEffect as Function2<Any?, Any?, Any?>, composer)
                    // Aggregate statistics over the chosen sessions
                    val statsKeyChanged = composer.f(data) or composer.f(chosen)
                    val language = locale
                    // The aggregate is recomputed when the dataset, the chosen sessions or the
                    // language ordinal changes. The language matters because unit and period
                    // labels depend on it.
                    val statsInvalid = statsKeyChanged or composer.d(language.ordinal)
                    var stats = composer.Q()
                    if (statsInvalid || stats === empty) {
                        // Without chosen sessions the aggregate is stored as null, and the summary
                        // dialog receives null stats.
                        if (chosen.isEmpty()) {
                            stats = null
                        } else {
                            // Each chosen pair must hold a SessionInfo as its second value, or the
                            // cast throws.
                            val infos = chosen.map { it.second as SessionInfo }
                            var totalSamples = 0L
                            for (info in infos) {
                                // Sample counts are summed into a Long so that many large sessions
                                // cannot overflow an Int total.
                                totalSamples += info.measuresCount
                            }
                            // Distinct record periods decide the label. A single shared period
                            // shows "<period> <unit>"; for example, two sessions both at 10 give
                            // one interval and "10 " plus the unit text. Mixed periods such as 10
                            // and 60 use the various-period text.
                            val intervals = infos.map { it.recordPeriod }.toSet()
                            val periodLabel: String
                            if (intervals.size == 1) {
                                val interval = intervals.first()
                                val key = StringKey.DATA_SEC_SHORT
                                // Lookup order: English strings only when the language is EN, then
                                // the default strings, then the key's own name as literal text.
                                // Another language therefore goes straight to the default map.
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
                                // Same three-step fallback as the unit label, applied to the
                                // various-period key.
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
                            // The time span runs from the earliest session start to the latest
                            // session end across all chosen sessions, regardless of their order.
                            val start = infos.minOf { it.startInstant }
                            val end = infos.maxOf { it.endInstant }
                            val ranges = ArrayList<ChannelAggRange>()
                            // For each device channel, the minimum and maximum are taken over that
                            // channel's values in every chosen session. A channel is listed only
                            // if at least one session has a non-empty array for it.
                            for (channelEntry in deviceType.channels()) {
                                val channelIndex = (channelEntry.first as Number).toInt()
                                val channel = channelEntry.second as DeviceChannel
                                var min = Double.POSITIVE_INFINITY
                                var found = false
                                var max = Double.NEGATIVE_INFINITY
                                for (info in infos) {
                                    // Sessions without stored values, without an entry at this
                                    // channel index, or with an empty array are skipped. An empty
                                    // array would make min() and max() throw.
                                    val values = data.channelValues[info] as List<*>?
                                    if (values != null) {
                                        val channelValues = values.getOrNull(channelIndex) as DoubleArray?
                                        if (channelValues != null && channelValues.size != 0) {
                                            // For example, arrays [1, 5] and [3, 9] end with min 1
                                            // and max 9. Those two numbers are formatted per
                                            // channel and joined with a dash and the channel's
                                            // unit label.
                                            min = Math.min(min, channelValues.min())
                                            max = Math.max(max, channelValues.max())
                                            found = true
                                        }
                                    }
                                }
                                if (found) {
                                    val name = channel.channelName
                                    // A channel name beginning with T in either case counts as
                                    // temperature, so "Temp" and "t1" are flagged and "RH" is not.
                                    val isTemperature = name.startsWith("T", true) && !name.startsWith("RH", false)
                                    val minText = CompatHelper.formatForDisplay(min, deviceType, channelIndex)
                                    val maxText = CompatHelper.formatForDisplay(max, deviceType, channelIndex)
                                    ranges.add(
                                        ChannelAggRange(
                                            name,
                                            minText + " \u2014 " + maxText + " " + CompatHelper.getUnitLabel(deviceType, channelIndex, language),
                                            isTemperature
                                        )
                                    )
                                }
                            }
                            // Start and end are formatted with the default instant format. The
                            // ranges list keeps the device's channel order.
                            stats = TableSessionsAggregateStats(
                                totalSamples, periodLabel, DateTimeUtils.formatInstantDefault(start),
                                DateTimeUtils.formatInstantDefault(end), ranges
                            )
                        }
                        composer.m0(stats)
                    }
                    val aggregateStats = stats as TableSessionsAggregateStats?
                    val channels = deviceType.channels()
                    val channelsChanged = composer.f(channels)
                    var channelPositions = composer.Q()
                    if (channelsChanged || channelPositions === empty) {
                        // Maps each channel index to its position in the channel list; for
                        // example, channels with indices 0 and 2 give {0=0, 2=1}. This map is
                        // passed to the column effect.
                        channelPositions = channels.mapIndexed { position, entry ->
                            Pair((entry.first as Number).toInt(), position)
                        }.toMap()
                        composer.m0(channelPositions)
                    }
                    val channelPositionMap = channelPositions as Map<*, *>
                    val configKeyChanged = composer.f(channels)
                    var hygroConfig = composer.Q()
                    if (configKeyChanged || hygroConfig === empty) {
                        // When derivedChannels returns null for these channel types, a config of
                        // (0, 0, null) is used, so a config always exists downstream.
                        hygroConfig = ChartRenderer.derivedChannels(deviceType.channelInfos().map { it.channelType }) ?: DerivedHygroConfig(0, 0, null)
                        composer.m0(hygroConfig)
                    }
                    var config = hygroConfig as DerivedHygroConfig
                    val configEffectInvalid = composer.f(config) or composer.f(model)
                    var configEffect = composer.Q()
                    if (configEffectInvalid || configEffect === empty) {
                        // The config effect is rebuilt when the config or model changes. It is
                        // relaunched when the device type or config changes.
                        configEffect = DataEffects(config, model, null, 15)
                        composer.m0(configEffect)
                    }
                    StateFactory.launchedEffect(deviceType, config, configEffect as Function2<Any?, Any?, Any?>, composer)
                    // Column definitions depend on the device type, the derived config and the
                    // language, all checked by value or ordinal.
                    val columnsInvalid =
                        composer.d(deviceType.ordinal) or composer.f(config) or composer.d(language.ordinal)
                    var columnDefinitions = composer.Q()
                    if (columnsInvalid || columnDefinitions === empty) {
                        columnDefinitions = DataTableDialogs.columnsFor(deviceType, language, config)
                        composer.m0(columnDefinitions)
                    }
                    val allColumns = columnDefinitions as List<WeightedColumn>
                    // A list copy of the model's hidden set drives the change check. The filter
                    // below still consults the live hiddenColumns.
                    val hiddenSnapshot = hiddenColumns.toList()
                    val allColumnsChanged = composer.f(allColumns)
                    val visibleInvalid = composer.f(hiddenSnapshot) or allColumnsChanged
                    var visibleColumns = composer.Q()
                    if (visibleInvalid || visibleColumns === empty) {
                        // Visible columns keep the definition order, with every column whose key
                        // is in the hidden set removed.
                        val shown = allColumns.filter { !hiddenColumns.contains(it.key) }
                        val mapped = shown
                        composer.m0(mapped)
                        visibleColumns = mapped
                    }
                    val visibleList = visibleColumns as List<WeightedColumn>
                    var thresholdLabel = composer.Q()
                    // This label formatter is stored once with no inputs, so the same instance
                    // serves every pass.
                    if (thresholdLabel === empty) {
                        thresholdLabel = LabelFormatters(28)
                        composer.m0(thresholdLabel)
                    }
                    // Thresholds are joined with joinToString's default ", " separator. An empty
                    // list gives an empty string, which still takes part in the cache key.
                    val thresholdsKey = thresholdList.joinToString(transform = thresholdLabel as (Any?) -> CharSequence)
                    val visibleChanged = composer.f(visibleList)
                    var columnSpecs = composer.Q()
                    if (visibleChanged || columnSpecs === empty) {
                        // One column spec per visible column, in the same order, carrying key, raw
                        // index, derived flag and derived kind.
                        val specs = ArrayList<DataTableColumnSpec>(visibleList.size)
                        columnSpecs = specs
                        for (column in visibleList) {
                            specs.add(DataTableColumnSpec(column.key, column.rawIdx, column.isDerived, column.derivedKind))
                        }
                        composer.m0(columnSpecs)
                    }
                    val specs = columnSpecs as List<DataTableColumnSpec>
                    val thresholdSnapshot = thresholdList.toList()
                    // These model reads feed only the change checks. The key text below reads the
                    // same settings again.
                    val filterOn = model.alarmsOnly()
                    val compactRows = model.timeFilterEnabled()
                    val windowStart = model.timeFrom()
                    val windowEnd = model.timeTo()
                    val sortState = model.sortState()
                    val thresholdCount = thresholdList.size
                    // Key that invalidates the table pipeline
                    val keyChanged1 = composer.f(selectionKeyText)
                    val keyChanged2 = composer.f(chosen)
                    val keyChanged3 = composer.f(specs)
                    val keyChanged4 = composer.f(config)
                    val keyChanged5 = composer.g(filterOn)
                    val keyChanged6 = composer.g(compactRows)
                    val keyChanged7 = composer.e(windowStart)
                    val keyPartInvalid =
                        keyChanged1 or keyChanged2 or keyChanged3 or keyChanged4 or keyChanged5 or keyChanged6 or keyChanged7
                    val keyRangeInvalid = composer.e(windowEnd) or keyPartInvalid
                    // Any change to sort state, threshold count or threshold text, or to any
                    // earlier part, triggers a rebuild of the cache key.
                    val cacheKeyInvalid =
                        composer.f(sortState) or keyRangeInvalid or composer.d(thresholdCount) or composer.f(thresholdsKey)
                    var cacheKey = composer.Q()
                    if (cacheKeyInvalid || cacheKey === empty) {
                        val sessionTotal = chosen.size
                        val currentFilterOn = model.alarmsOnly()
                        val currentCompactRows = model.timeFilterEnabled()
                        val currentWindowStart = model.timeFrom()
                        val currentWindowEnd = model.timeTo()
                        val currentSortState = model.sortState()
                        // The key lists selection, session count, specs, config, filter flags,
                        // time window, sort state and thresholds, then fixed suffixes, all joined
                        // by "|". Two passes with equal settings give equal strings, so the
                        // pipeline is reused.
                        cacheKey = "$selectionKeyText|$sessionTotal|$specs|$config|$currentFilterOn|$currentCompactRows|" +
                            "$currentWindowStart|$currentWindowEnd|$currentSortState|$thresholdsKey|fullTime|lazyRowFmt"
                        composer.m0(cacheKey)
                    }
                    val cacheKeyText = cacheKey as String
                    // The producer captures the model, key, sessions, dataset, specs, config and a
                    // threshold snapshot. It is rebuilt when any of these reports a change.
                    val pipelineInvalid = composer.f(model) or composer.f(cacheKeyText) or composer.h(chosen) or
                        composer.f(data) or composer.h(specs) or composer.f(config) or composer.h(thresholdSnapshot)
                    var pipelineProducer = composer.Q()
                    if (pipelineInvalid || pipelineProducer === empty) {
                        pipelineProducer = TablePipelineProducer(
                            model, cacheKeyText, chosen, data, specs, config, thresholdSnapshot, null
                        )
                        composer.m0(pipelineProducer)
                    }
                    // The cache key text is handed to produceState, so a new key starts a new
                    // production for the current inputs.
                    val pipeline = StateFactory.produceState(pipelineProducer as Function2<Any?, Any?, Any?>, composer, cacheKeyText)
                    // Until the pipeline has a result, all three row lists are empty, so the
                    // table, summary and effects see no rows.
                    val rows: List<*> = (pipeline.value as DataTablePipelineResult?)?.allRows ?: emptyList<Any>()
                    val lazyRows: List<*> = (pipeline.value as DataTablePipelineResult?)?.rowsAfterTime ?: emptyList<Any>()
                    val filteredRows: List<*> =
                        (pipeline.value as DataTablePipelineResult?)?.sorted ?: emptyList<Any>()
                    val readerKeyInvalid = composer.f(data) or composer.f(specs) or composer.f(config)
                    val readerInvalid = composer.f(thresholdsKey) or readerKeyInvalid
                    var reader = composer.Q()
                    if (readerInvalid || reader === empty) {
                        val currentThresholds = thresholdList.toList() as Iterable<ThresholdRule>
                        // Threshold ranges are keyed by threshold key. If two thresholds share a
                        // key, associate keeps the later one.
                        val limits = currentThresholds.associate { it.key to it.toRange() }
                        reader = DataTableValueReader(data, specs, config, limits)
                        composer.m0(reader)
                    }
                    val valueReader = reader as DataTableValueReader
                    val pipelineResult = pipeline.value as DataTablePipelineResult?
                    var summary: ThresholdSummary? = if (pipelineResult != null) {
                        pipelineResult.violationStats
                    } else {
                        ThresholdSummary(0, 0, 0L, emptyList())
                    }
                    val modeChanged = composer.g(model.isLatestSessionMode())
                    val rowsChanged = composer.f(rows)
                    val sessionsChanged = composer.f(sessionList)
                    val thresholdsChanged = composer.f(thresholdSnapshot)
                    val summaryKeyInvalid = modeChanged or rowsChanged or sessionsChanged or thresholdsChanged
                    val summaryInvalid =
                        composer.f(specs) or summaryKeyInvalid or composer.f(summary) or composer.f(valueReader)
                    var shownSummaryValue = composer.Q()
                    if (summaryInvalid || shownSummaryValue === empty) {
                        // In latest-session mode the summary covers only the last session's rows
                        if (model.isLatestSessionMode()) {
                            // The formatter finds the spec whose id matches the key and asks the
                            // value reader for its display text. An unknown key gives null.
                            val formatter = { row: DataTableRow, key: String -> specs.firstOrNull { it.id == key }?.let { valueReader.displayValue(row, it) } }
                            if (!sessionList.isEmpty()) {
                                val lastIndex = sessionList.lastIndex
                                // Rows are matched by sessionIndex against the last position of
                                // the session order; with 3 sessions only rows with sessionIndex 2
                                // count.
                                val lastRows = rows.filter { (it as DataTableRow).sessionIndex == lastIndex }
                                summary = if (!lastRows.isEmpty()) {
                                    UiHelpers.computeStatistics(
                                        lastRows as List<DataTableRow>, thresholdSnapshot, formatter, DataMapperDefault(data)
                                    )
                                } else {
                                    null
                                }
                            } else {
                                summary = null
                            }
                            // No sessions, or no rows for the last one, leave the summary null. It
                            // is replaced with the all-zero summary, so later dialogs always get a
                            // value in this mode.
                            if (summary == null) {
                                summary = ThresholdSummary(0, 0, 0L, emptyList())
                            }
                        }
                        composer.m0(summary)
                        shownSummaryValue = summary
                    }
                    val shownSummary = shownSummaryValue as ThresholdSummary
                    val sessionListChanged = composer.f(sessionList)
                    var latestNumber = composer.Q()
                    if (sessionListChanged || latestNumber === empty) {
                        // The latest session number comes from the dataset's index lookup for the
                        // last session in order. An empty order gives null, and the latest-session
                        // label is then hidden.
                        val lastSession = sessionList.lastOrNull() as SessionInfo?
                        val number: Int? = if (lastSession != null) {
                            data.getSessionIndex(lastSession)
                        } else {
                            null
                        }
                        composer.m0(number)
                        latestNumber = number
                    }
                    val latestSessionNumber = latestNumber as Int?
                    val rangeStart: Long = (pipeline.value as DataTablePipelineResult?)?.epochMin ?: 0L
                    var rangeEnd: Long = (pipeline.value as DataTablePipelineResult?)?.epochMax ?: 0L
                    val latestResult = pipeline.value as DataTablePipelineResult?
                    val rangeStartKey: Long = rangeStart
                    val rangeEndKey: Long = rangeEnd
                    val rangeInvalid =
                        composer.h(rows) or composer.f(model) or composer.e(rangeStart) or composer.e(rangeEnd)
                    var rangeEffect = composer.Q()
                    if (rangeInvalid || rangeEffect === empty) {
                        // The range effect captures rows, model and both bounds. It is relaunched
                        // when the result or either bound changes.
                        rangeEffect = RangeSyncEffect(rows, model, rangeStart, rangeEnd, null)
                        composer.m0(rangeEffect)
                    }
                    StateFactory.launchedEffect(latestResult, rangeStartKey, rangeEndKey, rangeEffect as Function2<Any?, Any?, Any?>, composer)
                    val columnSelection = selectedColumns
                    val selectedColumnValue = columnSelection.value as List<*>
                    val showChart: Boolean = model.showChart()
                    // The column effect is keyed by all definitions, the selected column value,
                    // the position map and the chart flag, so toggling the chart relaunches it.
                    val columnKeys = arrayOf<Any?>(allColumns, selectedColumnValue, channelPositionMap, showChart)
                    val columnEffectInvalid = composer.f(model) or composer.h(allColumns) or
                        composer.f(columnSelection) or composer.h(channelPositionMap)
                    var columnEffect = composer.Q()
                    if (columnEffectInvalid || columnEffect === empty) {
                        columnEffect = SessionEffects(model, allColumns, channelPositionMap, columnSelection, null, 2)
                        composer.m0(columnEffect)
                    }
                    StateFactory.launchedEffect(columnKeys, columnEffect as Function2<Any?, Any?, Any?>, composer)
                    val timeColumnWidth = app.ui.datatable.timeColumnWidth
                    val scrollState = foundation.Scrolls.rememberScrollState(composer)
                    val colors = UiComponents.appColors(composer)
                    // With no rows the largest number is null and the width is based on 2 digits.
                    // A single-digit maximum is also raised to 2.
                    val maxRowNumber = (rows as List<DataTableRow>).maxOfOrNull { it.number }
                    val digits = maxRowNumber?.toString()?.length ?: 2
                    val indexDigits = if (digits < 2) 2 else digits
                    val minIndexWidth = minValueColumnWidth
                    // Index column grows with the number of digits of the largest row number
                    val indexWidth = maxOf(Dp(minIndexWidth.value), Dp((indexDigits * 9 + 20).toFloat()))
                    val leadingWidth = indexWidth + timeColumnWidth + sessionColumnWidth
                    // The table's width is at least the minimum value-column width times the
                    // number of visible columns, plus the index, time and session columns.
                    val tableWidth = minValueColumnWidth * visibleList.size + leadingWidth
                    if (!(1.0f > 0.0)) {
                        throw IllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    // The table area takes weight 1 with fill, with symmetric horizontal screen
                    // padding.
                    val weighted = layout.Paddings.paddingSymmetric(o0_2(1.0f, true), Spacing.screenHorizontal, 0, 2)
                    var widthLimit: Modifier = Modifier
                    // When fillWidth is set, the table is capped at a maximum width of 1400 and
                    // never spreads wider.
                    if (fillWidth) {
                        widthLimit = Sizes.widthIn(widthLimit, 0.0f, 1400f, 1)
                    }
                    val sized = Sizes.fillMaxWidth(weighted.then(widthLimit), 1.0f)
                    val cardShape = AppShapes.card
                    // The modifier is clipped to the card shape first, so the thin outline border
                    // and surface background follow the rounded card.
                    val tableModifier = foundation.Modifiers.background(
                        foundation.Modifiers.border(ui.Clips.clip(sized, cardShape), BorderWidths.thin, colors.outline.value.toLong(), cardShape),
                        colors.surface.value.toLong(), androidx.compose.ui.graphics.RectangleShape
                    )
                    // The table card is a second column node, built with the same sequence as the
                    // root node.
                    val tablePolicy = ColumnPolicies.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val tableKeyHash = composer.T.hashCode()
                    val tableLocals = composer.l()
                    val tableMaterialized = composer.materializeModifier(tableModifier)
                    val tableFactory = ComposeUiNode.Constructor
                    composer.f0()
                    if (composer.S) {
                        composer.k(tableFactory)
                    } else {
                        composer.p0()
                    }
                    Updater<ComposeUiNode>(composer).set(tablePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(tableLocals, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater<ComposeUiNode>(composer).set(tableKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater<ComposeUiNode>(composer).init(NodeSetters.APPLY)
                    Updater<ComposeUiNode>(composer).set(tableMaterialized, ComposeUiNode.SetModifier)
                    // True when rows exist but the filters and sort result leave none. This lets
                    // the layout tell "no matches" apart from "no data".
                    val nothingMatches = filteredRows.isEmpty() && !rows.isEmpty()
                    if (!(1.0f > 0.0)) {
                        throw IllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    val selectedRowState = selectedRow
                    // The layout content gets the computed width, pipeline state, shared scroll
                    // state, colors, both filtered row lists, the reader and the selected-row
                    // holder. It is sized inside a box with constraints that fills the width.
                    layout.BoxesWithConstraints.boxWithConstraints(
                        Sizes.fillMaxWidth(o0_2(1.0f, true), 1.0f), null,
                        lambdas.ComposableLambdas.remember(
                            -2078841922,
                            DataTableLayout(
                                tableWidth, chosen, pipeline, scrollState, colors, nothingMatches, model, lazyRows,
                                indexWidth, visibleList, filteredRows, valueReader, selectedRowState
                            ),
                            composer
                        ),
                        composer, 3072
                    )
                    composer.p(true)
                    val summaryVisible = model.summaryVisible.value as Boolean
                    // The latest-session label shows only in latest-session mode and only when a
                    // session number was found.
                    val latestLabel: String? = if (model.isLatestSessionMode() && latestSessionNumber != null) {
                        SessionDialogs.sessionLabel(language, latestSessionNumber)
                    } else {
                        null
                    }
                    val dismissSummaryChanged = composer.f(model)
                    var dismissSummary = composer.Q()
                    if (dismissSummaryChanged || dismissSummary === empty) {
                        dismissSummary = ViewModelActions(model, 2)
                        composer.m0(dismissSummary)
                    }
                    // The summary dialog gets the aggregate stats, the epoch range and the shown
                    // summary, whichever mode produced it.
                    DataTableDialogs.SummaryDialog(
                        summaryVisible, model, config, allColumns, aggregateStats, rangeStart, rangeEnd, shownSummary,
                        latestLabel, dismissSummary as () -> Unit, composer, 0
                    )
                    val optionsState = isRefreshing
                    val optionsOpen = optionsState.value as Boolean
                    val extras = showExtras
                    // The options dialog opens only when the isRefreshing holder is true and
                    // showExtras is set.
                    val showOptions = optionsOpen && extras
                    var closeOptions = composer.Q()
                    if (closeOptions === empty) {
                        // Stored once with no inputs, so this close action keeps the options state
                        // holder seen on the first pass.
                        closeOptions = StateActions(optionsState, 15)
                        composer.m0(closeOptions)
                    }
                    val closeOptionsAction = closeOptions as () -> Unit
                    var openExport = composer.Q()
                    val exportState = isExpanded
                    if (openExport === empty) {
                        // Also stored once. It captures both the options holder and the export
                        // holder, so one action can switch from options to export.
                        openExport = ToggleActions(optionsState, exportState, 10)
                        composer.m0(openExport)
                    }
                    val openExportAction = openExport as () -> Unit
                    val notesModelChanged = composer.f(model)
                    val notes = annotations
                    val notesPartInvalid = notesModelChanged or composer.h(notes) or composer.f(columnSelection)
                    val noteLabels = labels
                    val notesInvalid = notesPartInvalid or composer.h(noteLabels)
                    var applyNotes = composer.Q()
                    if (notesInvalid || applyNotes === empty) {
                        // The notes action is rebuilt when the model, annotations, labels or
                        // selected-columns holder changes.
                        applyNotes = ScreenActions(model, notes, noteLabels, columnSelection, 7)
                        composer.m0(applyNotes)
                    }
                    val applyNotesAction = applyNotes as () -> Unit
                    val resetChanged = composer.f(model)
                    var resetAction = composer.Q()
                    if (resetChanged || resetAction === empty) {
                        resetAction = ViewModelActions(model, 3)
                        composer.m0(resetAction)
                    }
                    val resetOptionsAction = resetAction as () -> Unit
                    val metric = selectedMetric
                    DialogHost.OptionsDialog(
                        showOptions, model, metric, language, rowModel, isCompact, closeOptionsAction,
                        openExportAction, applyNotesAction, resetOptionsAction, composer, 14155776
                    )
                    // The export dialog can appear only with a selected metric, an open export
                    // holder and showExtras set. Otherwise neither inner call runs.
                    if (metric == null) {
                        composer.c0(2087504451)
                        composer.p(false)
                    } else {
                        composer.c0(2087504452)
                        if ((exportState.value as Boolean) && extras) {
                            composer.c0(755159191)
                            // The file name is read from the model on every pass while the dialog
                            // is open.
                            val fileName = model.exportFileName()
                            val chart = chartConfig
                            val exportInvalid = composer.f(chart) or composer.d(metric.ordinal) or
                                composer.d(language.ordinal) or composer.f(data) or composer.f(selected) or
                                composer.h(source)
                            var onExport = composer.Q()
                            if (exportInvalid || onExport === empty) {
                                // The export callback is rebuilt when the chart config, metric,
                                // language, dataset, selection or data source changes. It also
                                // receives the export holder.
                                onExport = ExportCallbacks(chart, metric, language, data, source, exportState, selected, 1)
                                composer.m0(onExport)
                            }
                            val onExportAction = onExport as (Any?) -> Unit
                            var closeExport = composer.Q()
                            if (closeExport === empty) {
                                closeExport = StateActions(exportState, 16)
                                composer.m0(closeExport)
                            }
                            SessionDialogs.ExportDialog(metric, fileName, onExportAction, closeExport as () -> Unit, composer, 3072)
                            composer.p(false)
                        } else {
                            composer.c0(756116347)
                            composer.p(false)
                        }
                        composer.p(false)
                    }
                    // The scroll effect is relaunched when the summary, the follow-latest flag,
                    // the row count, the mode or the dataset's total measure count changes.
                    val scrollKeys = arrayOfNulls<Any>(5)
                    scrollKeys[0] = shownSummary
                    scrollKeys[1] = model.followLatest.value as Boolean
                    scrollKeys[2] = rows.size
                    scrollKeys[3] = model.isLatestSessionMode()
                    scrollKeys[4] = data.sessionOrder.sumOf { it.measuresCount }
                    val scrollInvalid = composer.f(model) or composer.h(rows) or composer.f(data)
                    var scrollEffect = composer.Q()
                    if (scrollInvalid || scrollEffect === empty) {
                        scrollEffect = ScrollEffects(model, rows, data, null, 11)
                        composer.m0(scrollEffect)
                    }
                    StateFactory.launchedEffect(scrollKeys, scrollEffect as Function2<Any?, Any?, Any?>, composer)
                    // The threshold dialog reads violated rows, checked rows and violation
                    // duration from the shown summary. It reports violations only when more than
                    // zero rows violated.
                    if (model.thresholdDialogVisible.value as Boolean) {
                        composer.c0(2089556373)
                        val violations = shownSummary.violatedRows
                        val hasViolations = violations > 0
                        val checked = shownSummary.totalRows
                        val duration = shownSummary.violationDuration
                        val closeChanged = composer.f(model)
                        var closeThresholds = composer.Q()
                        if (closeChanged || closeThresholds === empty) {
                            closeThresholds = ViewModelActions(model, 0)
                            composer.m0(closeThresholds)
                        }
                        val closeThresholdsAction = closeThresholds as () -> Unit
                        val jumpChanged = composer.f(model)
                        var jumpToViolation = composer.Q()
                        if (jumpChanged || jumpToViolation === empty) {
                            jumpToViolation = ViewModelActions(model, 1)
                            composer.m0(jumpToViolation)
                        }
                        SessionDialogs.ThresholdDialog(
                            hasViolations, violations, checked, duration, latestSessionNumber, closeThresholdsAction,
                            jumpToViolation as () -> Unit, composer, 0
                        )
                        composer.s()
                    } else {
                        composer.c0(2090333822)
                        composer.s()
                    }
                    // A row held in selectedRow opens its detail dialog. Clearing the holder
                    // through closeDetails hides it.
                    val detailRow = selectedRowState.value as DataTableRow?
                    if (detailRow == null) {
                        composer.c0(2090379019)
                        composer.s()
                    } else {
                        composer.c0(2090379020)
                        val formatInvalid = composer.f(config) or composer.f(data)
                        var formatValue = composer.Q()
                        if (formatInvalid || formatValue === empty) {
                            // The value formatter is rebuilt when the config or dataset changes,
                            // so detail values follow the derived-channel setup.
                            formatValue = RowCallbacks(data, 10, config)
                            composer.m0(formatValue)
                        }
                        val formatValueAction = formatValue as Function2<Any?, Any?, Any?>
                        var closeDetails = composer.Q()
                        if (closeDetails === empty) {
                            closeDetails = StateActions(selectedRowState, 13)
                            composer.m0(closeDetails)
                        }
                        // Details list only the visible columns, in their visible order.
                        DataTableLayout.RowDetailsDialog(
                            detailRow, data, visibleList, formatValueAction, closeDetails as () -> Unit, composer, 24576
                        )
                        composer.s()
                    }
                    val analysisState = isAnalysisVisible
                    val analysisOpen = analysisState.value as Boolean
                    var closeAnalysis = composer.Q()
                    if (closeAnalysis === empty) {
                        // Stored once, so closing acts on the analysis holder seen on the first
                        // pass.
                        closeAnalysis = StateActions(analysisState, 14)
                        composer.m0(closeAnalysis)
                    }
                    // The dialog is always composed with the open flag from isAnalysisVisible. Its
                    // sheet content captures the dataset, legend flag and selection.
                    UiComponents.dialog(
                        analysisOpen, closeAnalysis as () -> Unit,
                        StringResources.localized("\u0410\u043d\u0430\u043b\u0438\u0437", "Analysis", composer),
                        null, true, false, null,
                        lambdas.ComposableLambdas.remember(-1003207915, AnalysisSheetContent(data, showLegend, selected, 5), composer),
                        composer, 100687920, 232
                    )
                    composer.s()
                }
            }
            composer.r()
        } else {
            // This runs instead of the whole body when the check at the top of invoke fails.
            composer.W()
        }
    }
}
