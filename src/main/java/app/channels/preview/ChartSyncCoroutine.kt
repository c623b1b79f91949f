/*
 * Runs one traced chart synchronization pass and wraps the synced chart in a result triple.
 */
package app.channels.preview

import app.chart2.ChartState
import chartsync.ChartTask
import app.session.SessionSummary
import tracing.traceSection

class ChartSyncCoroutine(
     val chart: ChartState,
     val session: SessionSummary,
     val channelSettings: List<*>,
     val hasFilters: Boolean,
     val channels: List<*>,
     val settings: Map<*, *>,

) {
    suspend fun run(): Triple<ChartState, Any, Boolean> {
        val synced = traceSection("ec.chart.sync", ChartTask(chart, session, channelSettings, 7)) as ChartState
        // The second and third slots are always an empty map and true.
        return Triple(synced, emptyMap<Any, Any>(), true)
    }
}
