/*
 * Fills the analysis sheet with per-channel statistics. It gathers the chosen sessions' channel
 * arrays into DataRow lists and passes them through ChartRenderer.statsFromRows. invoke adapts the
 * composable content to the sheet's three-argument lambda shape. The results are remembered per
 * summary and selection, and each channel is shown as a labelled block of lines.
 */
package app.effects

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chart2.StringResources
import app.report.ChartRenderer
import app.report.DataRow
import app.session.SessionInfo
import app.session.SessionSummary
import app.ui.datatable.SectionHeader
import app.util.CompatHelper

/**
 * The analysis sheet (AnalysisScreen's "Analysis" bottom sheet): per channel of the selected sessions (all of them
 * when none is selected) the point count, minimum, maximum, mean, standard deviation and, for temperature, the mean
 * kinetic temperature, as the report's summary computes them (ChartRenderer.statsFromRows). The legend line names the
 * abbreviations. [kind] is the lambda group's case AnalysisScreen passes (5).
 */
class AnalysisSheetContent(
    private val data: SessionSummary,
    private val showLegend: Boolean,
    private val selected: MutableState<*>,
    private val kind: Int
) : Function3<ColumnScope, Composer, Int, Unit> {
    /** As the sheet's composable content lambda: [content] with the given composer. */
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // The content is wrapped in a composable lambda, then cast to (Composer, Int) -> Unit and
        // called with the sheet's composer; it passes 0 as the changed flags rather than
        // [changed].
        val body: @Composable () -> Unit = { content(scope) }
        @Suppress("UNCHECKED_CAST")
        (body as Function2<Composer, Int, Unit>).invoke(composer, 0)
    }

    @Composable
    fun content(scope: ColumnScope) {
        // The selection is read as a list of sessions; an empty list falls back to every session
        // in data.sessionOrder.
        @Suppress("UNCHECKED_CAST")
        val chosen = selected.value as List<SessionInfo>
        val type = data.deviceType
        // Recomputed only when the summary or the selection list changes, not on each
        // recomposition.
        val stats = remember(data, chosen) {
            // Sessions without channel values are dropped, and the rest keep their given order.
            val sessions = chosen.ifEmpty { data.sessionOrder }.filter { it in data.channelValues }
            // Row i holds the i-th value of each channel; a shorter array gives null there. E.g.
            // arrays of sizes 3 and 2 give 3 rows, and in the third row the second channel is
            // null.
            val rows = sessions.flatMap { session ->
                val arrays = data.channelValues.getValue(session)
                (0 until (arrays.maxOfOrNull { it.size } ?: 0)).map { i ->
                    DataRow(data.getSessionIndex(session), session.instantAt(i.toLong()), arrays.map { it.getOrNull(i)?.toFloat() })
                }
            }
            // The record period is that of the first remaining session, or 0 when none is left.
            ChartRenderer.statsFromRows(
                rows, type.channels().map { it.first }, type.channelInfos(), sessions.firstOrNull()?.recordPeriod ?: 0,
                emptyList(), false, null
            ).channelStats
        }
        val language = StringResources.LocalLanguage.current
        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            // The index picks the unit label and the number format for each channel of the device
            // type.
            for ((index, channel) in stats.withIndex()) {
                SectionHeader(channel.channel.channelName + ", " + CompatHelper.getUnitLabel(type, index, language))
                // When a channel has no points, each value reads "n/a" instead of a formatted
                // number.
                fun value(v: Double) = if (channel.count == 0) "n/a" else CompatHelper.formatForDisplay(v, type, index)
                val lines = listOf(
                    StringResources.pick(language, "Кол-во точек", "Points") to channel.count.toString(),
                    StringResources.pick(language, "Минимум", "Minimum") to value(channel.min),
                    StringResources.pick(language, "Максимум", "Maximum") to value(channel.max),
                    StringResources.pick(language, "Среднее", "Mean") to value(channel.mean),
                    "σ" to value(channel.stdDev),
                )
                for ((label, text) in lines) Text("$label: $text", style = MaterialTheme.typography.bodyMedium)
                // This line appears only when statsFromRows gave the channel an MKT value.
                channel.mkt?.let { Text("MKT: ${CompatHelper.formatNumber(it)} °C", style = MaterialTheme.typography.bodyMedium) }
            }
            // The legend line is shown only when the caller asks for it through showLegend.
            if (showLegend) {
                Text(
                    StringResources.pick(
                        language, "σ — среднеквадратичное отклонение, MKT — средняя кинетическая температура",
                        "σ — standard deviation, MKT — mean kinetic temperature"
                    ),
                    Modifier.padding(top = 8.dp), style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}
