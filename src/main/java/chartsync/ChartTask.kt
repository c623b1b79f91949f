package chartsync

import app.chart2.ChartState
import app.session.SessionSummary

/**
 * A chart step run inside a trace section (ChartSyncCoroutine). Only kind 7 (`ec.chart.sync`) is
 * called: the chart takes the session's data and is handed back.
 */
class ChartTask(
    private val chart: ChartState,
    private val session: SessionSummary,
    @Suppress("unused") private val channelSettings: List<*>,
    @Suppress("unused") private val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        chart.setData(session)
        return chart
    }
}
