package app.report

import app.device.DeviceType
import app.session.SessionInfo
import app.session.SessionSummary
import java.time.Instant

/** A temperature/humidity session of one sample a minute from [from]. */
private fun session(from: Instant, vararg values: Pair<Double, Double>): Pair<SessionInfo, List<DoubleArray>> {
    val times = LongArray(values.size) { from.toEpochMilli() + it * 60_000L }
    val info = SessionInfo(0L, values.size * 4L - 1, 0L, DeviceType.ECLERK_M_RHT, 60, times)
    return info to listOf(DoubleArray(values.size) { values[it].first }, DoubleArray(values.size) { values[it].second })
}

/** The report tests' file: 4, 9, 5 °C (40, 45, 50 %) from [start], then 10, 6 °C (60, 55 %) an hour later. */
internal fun twoSessions(start: Instant): SessionSummary = listOf(
    session(start, 4.0 to 40.0, 9.0 to 45.0, 5.0 to 50.0),
    session(start.plusSeconds(3600), 10.0 to 60.0, 6.0 to 55.0),
).let { SessionSummary(DeviceType.ECLERK_M_RHT, it.map { s -> s.first }, it.toMap(), emptyMap()) }
