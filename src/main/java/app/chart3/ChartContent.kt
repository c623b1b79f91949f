/*
 * Lays out the chart screen's scrolling list of split charts and the frames around the chart.
 * ChartContent, given a BoxWithConstraintsScope, derives one chart height from the available
 * width. It hands that height and its captured inputs to a remembered ChartListContent that fills
 * a LazyColumn, whose LazyListState is shared with a scrollbar drawn at the box's end.
 * ChartScreenFrame and FullscreenChartContent both render ChartBody, the first in a column under
 * an export progress bar and the second on a full-size surface. ChartBody chooses between an empty
 * state, a no-visible-channels state and chartContent, whose callbacks write markerState and open
 * the sessions sheet.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.chart3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import config.ecl.EclConfigRepository
import kotlin.Int as Sample
import kotlin.Int
import androidx.compose.runtime.Composable
import app.chart2.ChartSelectionModel
import app.chart2.ChartState
import app.datetime.Language
import app.ui3.LazyListScrollbar
import app.ui3.ScrollbarPadding

internal class ChartContent(
    private val wide: Boolean,
    private val modifier: Modifier,
    private val items: ArrayList<Sample>,
    private val expanded: Boolean,
    private val chartState: ChartState,
    private val sessionState: EclConfigRepository,
    private val mode: Language,
    private val onSelect: Function1<Any?, Unit>
) :
    Function3<BoxWithConstraintsScope, Composer, Int, Unit> {

    /**
     * As ChartScreenKt.chartSeriesPanel builds it (SplitChartContent): [landscape] is the wide layout, [syncWheel]
     * the expanded flag, [cache]'s selection state holds the split charts. [scrollable] (the stored split-scroll
     * setting) is not read: this version always scrolls.
     */
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    constructor(
        scrollable: Boolean, modifier: Modifier, landscape: Boolean, items: ArrayList<*>, syncWheel: Boolean,
        chartState: ChartState, cache: ChartSelectionModel, mode: Language, onSelect: (Any?) -> Unit,
    ) : this(landscape, modifier, items as ArrayList<Sample>, syncWheel, chartState, cache.selectionState, mode, onSelect)

    /**
     * Runs as the content of a BoxWithConstraints, so maxWidth on the scope is the measured width
     * that the chart height is taken from.
     */
    override fun invoke(
        it: BoxWithConstraintsScope,
        composer: Composer,
        changed: Int
    ) {
        var changed1 = changed
        // When the caller passed no verdict on whether the scope changed, the composer is asked
        // and the result is merged into changed1 before the skip decision.
        if ((changed and 6) == 0) {
            changed1 = changed1 or if (composer.changed(it)) 4 else 2
        }
        if (composer.shouldExecute((changed1 and 19) != 18, changed1 and 1)) {
            // Each chart is a share of the width with a floor. Wide at 400 dp gives 400 × 0.72 =
            // 288 dp, above the 260 floor; narrow at 300 dp gives 186 dp, so the 230 floor is
            // used. The result is a plain dp Float.
            val chartHeight =
                if (wide) {
                    max(it.maxWidth * 0.72f, 260.dp).value
                } else {
                    max(it.maxWidth * 0.62f, 230.dp).value
                }
            val content: @Composable () -> Unit = {
            val listState = rememberLazyListState()
            Box(Modifier.fillMaxSize()) {
                // The end padding reserves the strip where the scrollbar is drawn over the box, so
                // list items do not sit under it.
                val listModifier = modifier.fillMaxSize().padding(end = ScrollbarPadding, bottom = 6.dp)
                val spacing = 4.dp
                val arrangement = Arrangement.spacedBy(spacing)
                // The list content is rebuilt only when one of its captured values changed.
                val invalid = composer.changedInstance(items) or
                    composer.changed(expanded) or
                    composer.changed(chartState) or
                    composer.changed(sessionState) or
                    composer.changed(mode.ordinal) or
                    composer.changed(onSelect) or
                    composer.changed(chartHeight) or
                    composer.changed(listState)
                // On first composition nothing is stored yet and rememberedValue yields
                // Composer.Empty, which forces the content to be built once.
                var chartListContent = composer.rememberedValue()
                if (invalid || chartListContent === Composer.Empty) {
                    chartListContent = ChartListContent(
                        items,
                        expanded,
                        chartState,
                        sessionState,
                        chartHeight,
                        listState,
                        mode,
                        onSelect
                    )
                    // Storing the instance lets later compositions hand LazyColumn the same
                    // content object while none of the inputs has changed.
                    composer.updateRememberedValue(chartListContent)
                }
                @Suppress("UNCHECKED_CAST")
                LazyColumn(
                    modifier = listModifier,
                    state = listState,
                    verticalArrangement = arrangement,
                    content = chartListContent as LazyListScope.() -> Unit
                )
                // The scrollbar reads the same listState as the column, so it follows the scroll
                // position; its padding uses the item spacing.
                LazyListScrollbar(
                    listState,
                    Modifier.align(Alignment.CenterEnd)
                        .fillMaxHeight()
                        .padding(top = spacing, end = spacing, bottom = spacing)
                )
            }
            }
            @Suppress("UNCHECKED_CAST")
            (content as Function2<Composer, Int, Unit>)(composer, 1)
        } else {

            // Nothing relevant changed, so the previously composed content is kept.
            composer.skipToGroupEnd()
        }
    }

}

/*
 * ChartScreenKt's ChartScreenFrame and FullscreenChartContent. The first commit's classes it names (drawer's
 * ReportScreenLambda kind 1, verification's ScreenLambda kind 1) cannot compile with their merged kinds, and the
 * bodies they hand on to (`ReportBody` in a `SlidingPanel`, `EffectsLambda` in a `ScaffoldCard`) are in no file:
 * written from ChartScreenKt's captures. Both show the chart through ChartScreenKt.chartContent (its empty selection,
 * split and combined layouts); a missing chart or data shows the data's empty state (a progress bar while the logger
 * loads), no visible channel shows CHART_NO_VISIBLE_CHANNELS. The first chart's size goes to markerState, the load
 * action opens the sessions sheet (guess). [stores], [landscape] and the other flags are not read.
 */
@Suppress("UNUSED_PARAMETER")
internal class ChartScreenFrame(
    private val exporting: Boolean,
    private val export: () -> Unit,
    private val noChannels: Boolean,
    private val sessionsState: androidx.compose.runtime.State<*>,
    private val stores: appstate.AppStores,
    private val cache: ChartSelectionModel,
    private val chartState: ChartState?,
    private val chartData: app.session.SessionSummary?,
    private val landscape: Boolean,
    private val refreshing: androidx.compose.runtime.State<*>,
    private val showSessions: androidx.compose.runtime.MutableState<Boolean>,
    private val fullscreen: androidx.compose.runtime.MutableState<Boolean>,
    private val markerState: androidx.compose.runtime.MutableState<Any?>,
    private val showSettings: androidx.compose.runtime.MutableState<Boolean>,
) : (Composer, Int) -> Unit {
    /**
     * changed is ignored and the body always runs. Loading counts as true only when refreshing
     * holds exactly true, so null or any other value shows no progress bar.
     */
    override fun invoke(composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = {
            androidx.compose.foundation.layout.Column(Modifier.fillMaxSize()) {
                if (exporting) androidx.compose.material3.LinearProgressIndicator(Modifier.padding(bottom = 4.dp))
                ChartBody(chartState, chartData, cache, noChannels, refreshing.value == true, markerState, showSessions)
            }
        }
        @Suppress("UNCHECKED_CAST")
        (body as Function2<Composer, Int, Unit>)(composer, 1)
    }
}

/**
 * Same body as the frame but on a full-size Surface, with noChannels fixed to false. The
 * no-visible-channels state therefore never shows here, and no export bar is ever drawn.
 */
@Suppress("UNUSED_PARAMETER")
internal class FullscreenChartContent(
    private val chartState: ChartState?,
    private val chartData: app.session.SessionSummary?,
    private val cache: ChartSelectionModel,
    private val sessionsState: androidx.compose.runtime.State<*>,
    private val markerState: androidx.compose.runtime.MutableState<Any?>,
    private val showSettings: androidx.compose.runtime.MutableState<Boolean>,
    private val showSessions: androidx.compose.runtime.MutableState<Boolean>,
    private val refreshing: androidx.compose.runtime.State<*>,
    private val fullscreen: androidx.compose.runtime.MutableState<Boolean>,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = {
            androidx.compose.material3.Surface(Modifier.fillMaxSize()) {
                ChartBody(chartState, chartData, cache, false, refreshing.value == true, markerState, showSessions)
            }
        }
        @Suppress("UNCHECKED_CAST")
        (body as Function2<Composer, Int, Unit>)(composer, 1)
    }
}

@Composable
private fun ChartBody(
    chartState: ChartState?,
    chartData: app.session.SessionSummary?,
    cache: ChartSelectionModel,
    noChannels: Boolean,
    loading: Boolean,
    markerState: androidx.compose.runtime.MutableState<Any?>,
    showSessions: androidx.compose.runtime.MutableState<Boolean>,
) {
    val lang = androidx.compose.runtime.currentComposer.consume(app.chart2.StringResources.LocalLanguage)
    // Either missing input gives the empty state with a localized title and hint; while loading, a
    // progress bar sits above it.
    if (chartState == null || chartData == null) {
        if (loading) androidx.compose.material3.LinearProgressIndicator(Modifier.padding(16.dp))
        app.ui3.EmptyState(
            app.chart2.StringResources.localized(lang, app.chart2.StringKey.DATA_EMPTY_TITLE),
            app.chart2.StringResources.localized(lang, app.chart2.StringKey.CHART_MEASUREMENTS_EMPTY_HINT),
            Modifier.fillMaxSize(),
        )
    } else if (noChannels) {
        // Reached when chart and data exist but no channel is visible: only a title is shown, with
        // an empty hint.
        app.ui3.EmptyState(
            app.chart2.StringResources.localized(lang, app.chart2.StringKey.CHART_NO_VISIBLE_CHANNELS), "", Modifier.fillMaxSize(),
        )
    } else {
        // Marker updates go to markerState, and the two other callbacks both set showSessions, so
        // either one opens the sessions sheet.
        chartContent(
            chartState, chartData, cache, Modifier.fillMaxSize(), { markerState.value = it }, { showSessions.value = true },
            { showSessions.value = true }, true, true, androidx.compose.runtime.currentComposer, 0, 0,
        )
    }
}
