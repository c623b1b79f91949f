package app.chart2

import java.time.Instant

/**
 * The chart's time axis: the sample times (epoch ms) of the selected sessions, oldest session
 * first, with where each of those sessions starts ([xValues]) and ends ([yValues]).
 */
class SeriesData(val timestamps: List<Long>, val xValues: List<Instant?>, val yValues: List<Instant?>) {
    companion object {
        /** A state built with a parent draws the parent's sessions. */
        fun from(parent: ChartState?, state: ChartState): SeriesData {
            val source = parent ?: state
            val order = source.getData().sessionOrder
            val sessions = source.selectedIndices.sorted().mapNotNull { order.getOrNull(it) }
            val timestamps = ArrayList<Long>()
            for (session in sessions) {
                for (i in 0L until session.measuresCount) timestamps.add(session.instantAt(i).toEpochMilli())
            }
            return SeriesData(timestamps, sessions.map { it.startInstant }, sessions.map { it.endInstant })
        }
    }
}
