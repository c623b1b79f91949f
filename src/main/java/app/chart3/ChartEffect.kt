package app.chart3

import androidx.compose.runtime.MutableState
import config.ecl.EclConfigRepository
import app.chart2.ChartLayout
import app.chart2.ChartSelectionModel as ChartScreenModel
import app.chart2.ChartState
import app.core2.UiHelpers.Companion.buildThresholdMap as assignColors
import app.core2.UiHelpers.Companion.mergeThresholds as buildLegendEntries
/* left out with kinds 2 and 3 (below)
import app.channel.ChannelInfo
import app.chart2.ChartSeriesState
import app.device.ConnectionState
import app.setup.ScreenMode
import app.setup.showWizard
import app.source.SourcesViewModel
import app.source.reload
*/
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * One class covers several effects. The kind picks the branch and fixes how first through fourth
 * are cast. The secondary constructor always builds kind 2.
 */
internal class ChartEffect(
    private val enabled: Boolean,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {

    /* left out with kinds 2 and 3 (below)
    constructor(
        connection: ConnectionState?,
        enabled: Boolean,
        wizardShown: MutableState<Boolean>,
        screenMode: MutableState<ScreenMode>,
        seriesState: ChartSeriesState
    ) : this(enabled, connection, wizardShown, screenMode, seriesState, 2)
    */

    /** As the chart screen starts kinds 0 and 1 (ChartScreenKt's SelectionSyncEffect): the continuation is unused. */
    constructor(enabled: Boolean, first: Any?, second: Any?, third: Any?, fourth: Any?, continuation: Continuation<*>?, kind: Int) :
        this(enabled, first, second, third, fourth, kind)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                // This branch keeps exactly one split chart per selected index. It drops charts
                // for indices no longer selected, creates missing ones from the template, and
                // resyncs every kept chart.
                if (!enabled) {
                    val selection = first as EclConfigRepository
                    val indices = third as ArrayList<Int>
                    val template = fourth as ChartState
                    val templateSeries = template.series
                    val keep = indices.toSet()
                    val charts = selection.splitCharts
                    // Drop split charts whose index is no longer selected.
                    charts.keys.retainAll { it in keep }
                    for (index in keep) {
                        // Only a newly created chart copies the template's x and y ranges and
                        // starts in SPLIT layout. Later passes leave the ranges alone.
                        val chart = charts.getOrPut(index) {
                            ChartState(template.chartData, template.settings, parent = template).apply {
                                series.clear()
                                series.addAll(templateSeries)
                                syncFrom(template)
                                xRange = template.xRange
                                yRange = template.yRange
                                layout.value = ChartLayout.SPLIT
                            }
                        }
                        // An exception is thrown if the template itself is stored as one of the
                        // split charts.
                        if (template === chart) {
                            throw IllegalArgumentException("ChartState cannot share combined data with itself")
                        }
                        chart.combinedSource = template
                        chart.chartData = template.chartData
                        chart.series.clear()
                        chart.series.addAll(templateSeries)
                        chart.syncFrom(template)
                    }
                }
            }

            1 -> {
                val channels = second as List<Pair<String, Int?>>
                val model = first as ChartScreenModel
                if (enabled) {
                    // A frozen series state or an empty channel list leaves the legend entries
                    // untouched.
                    if (!model.seriesState.isFrozen() && channels.isNotEmpty()) {
                        val colors = assignColors(
                            ArrayList(channels.map { "ch:${it.second}" to it.second }),
                            (fourth as androidx.compose.runtime.State<List<app.report.HazardThreshold>>).value,
                            third as Map<Int, Int>
                        )
                        val entries = model.seriesState.entries
                        val updated = buildLegendEntries(
                            entries.toList(),
                            ArrayList(channels.map { "ch:${it.second}" to it.first }),
                            colors,
                            false
                        )
                        // Keep the current entries when the ids are unchanged.
                        if (entries.isNotEmpty() && entries.map { it.id } == updated.map { it.id }) {
                            return
                        }
                        entries.clear()
                        entries.addAll(updated)
                    }
                }
            }

            /* left out: kinds 2 and 3, a connection's pending id with a setup wizard (`ConnectionState`, `ScreenMode`,
               `showWizard`) and a sources list (`SourcesViewModel`, `reload`) in no file; nothing constructs them
            2 -> {
                val wizardShown = second as MutableState<Boolean>
                val screenMode = third as MutableState<ScreenMode>
                val connection = first as ConnectionState?
                val pendingId = connection?.pendingId?.value
                // The wizard is shown while a pending id exists on an active connection. A pending
                // id on an inactive connection changes nothing.
                if (pendingId != null && enabled && connection != null && connection.isActive()) {
                    wizardShown.value = true
                    // The wizard is opened only when it is not already the current screen, so
                    // repeated runs do not reopen it.
                    if (screenMode.value != ScreenMode.Wizard) {
                        showWizard(fourth as ChartSeriesState, screenMode)
                    }
                } else if (pendingId == null && wizardShown.value) {
                    wizardShown.value = false
                    if (screenMode.value == ScreenMode.Wizard) {
                        screenMode.value = ScreenMode.List
                    }
                }
            }

            else -> {
                // Sources reload only when the effect is enabled, first is non-null, the list in
                // third is empty and the flag in fourth is false.
                if (enabled && first != null && (third as MutableState<List<Any?>>).value.isEmpty() &&
                    !(fourth as MutableState<Boolean>).value
                ) {
                    reload((second as SourcesViewModel).loader)
                }
            }
            */
        }
    }
}
