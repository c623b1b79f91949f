package app.flow

import android.graphics.BitmapFactory
import app.chart2.ChartScreen
import app.chart2.ChartState
import app.chart3.ResourceReleaser
import app.datetime.Language
import app.report.ChartRenderer
import app.report.ReportPdfExporter
import app.report.ReportSettings
import app.session.SessionSummary

/**
 * The chart screen's dispose effect (ChartScreenKt.ChartScreen, keyed on chart state, data and language): the first
 * commit's SwitchingLambda kind 18 (registerEffect), which cannot compile with its merged kinds. While the screen
 * shows a chart, [ChartScreen.cachedState] renders it for the PNG save; its disposal clears it (ResourceReleaser 0).
 * The renderer (`app.callbacks.SessionLambda` 14) is in no file: it draws the first visible channel of all sessions
 * as the report's channel chart (guess).
 */
class ChartDisposeEffect(
    private val chartState: ChartState?,
    private val summary: SessionSummary?,
    private val lang: Language,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(scope: Any?): Any? {
        val state = chartState
        val data = summary
        ChartScreen.cachedState = if (state != null && data != null) {
            { render(state, data) }
        } else {
            null
        }
        return ResourceReleaser(0)
    }

    private fun render(state: ChartState, data: SessionSummary): Any? {
        val channel = state.channels.indexOfFirst { it.isEnabled }.takeIf { it >= 0 } ?: return null
        val rows = ChartRenderer.filterSamples(data, ReportSettings(channelFilters = emptyList(), selectedSessionIndexes = null, device = null))
        val png = ReportPdfExporter.renderChannelChart(rows, channel, channel, data.deviceType, null, lang) ?: return null
        return BitmapFactory.decodeByteArray(png, 0, png.size)
    }
}
