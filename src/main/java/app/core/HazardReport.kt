package app.core

import app.callback.SharedUtils
import app.device.Device
import app.device.DeviceRecord
import app.device.DeviceType
import app.report.ChannelFilter
import app.report.ChartRenderer
import app.report.HazardLatchAnalysis
import app.session.SessionSummary

/*
 * The hazard steps LayoutStateHolder.updateReportMessage and publishConfigs call on ChartRenderer.
 * The limits are the channel thresholds of the config record as SharedUtils.buildLabels gives them.
 */

/**
 * The latched violations of the config (lower: flag 4, upper: flag 8) checked against the last
 * session of the summary; null when neither latch is set. Without a summary, sessions or that
 * session's values, the analysis has lastSessionIndex -1 (nothing loaded to check). A point counts
 * once when any channel is below its lower limit (lower latch) or above its upper one (upper latch);
 * the violation time is points times the record period.
 */
internal fun ChartRenderer.findViolation(
    config: DeviceRecord,
    type: DeviceType,
    summary: SessionSummary?,
    device: Device,
): HazardLatchAnalysis? {
    val latchLo = config.hasFlag4()
    val latchHi = config.hasFlag8()
    if (!latchLo && !latchHi) return null
    val session = summary?.sessionOrder?.lastOrNull()
    val rows = session?.let { summary.channelValues[it] }
    if (session == null || rows == null) {
        return HazardLatchAnalysis(latchLo, latchHi, -1, 0, 0, 0L, false, false)
    }
    val filters = SharedUtils.buildLabels(config, type, type.channels())
    val length = rows.maxOfOrNull { it.size } ?: 0
    var points = 0
    for (sample in 0 until length) {
        val violated = rows.indices.any { channel ->
            val value = rows[channel].getOrNull(sample) ?: Double.NaN
            val limits = filters.getOrNull(channel)
            val below = latchLo && limits?.minAsDouble()?.let { value < it } == true
            val above = latchHi && limits?.maxAsDouble()?.let { value > it } == true
            below || above
        }
        if (violated) points++
    }
    return HazardLatchAnalysis(
        latchLo, latchHi, summary.sessionOrder.lastIndex, summary.getSessionIndex(session),
        points, points.toLong() * session.recordPeriod, points > 0, points == 0,
    )
}

/** Which limits the latches tell of, as the rest of a sentence ("During recording, ..."). */
internal fun ChartRenderer.describeViolation(analysis: HazardLatchAnalysis, ru: Boolean): String = when {
    analysis.latchLo && analysis.latchHi -> if (ru) "нарушены нижний и верхний пороги" else "both the lower and the upper limit were crossed"
    analysis.latchLo -> if (ru) "нарушен нижний порог" else "the lower limit was crossed"
    else -> if (ru) "нарушен верхний порог" else "the upper limit was crossed"
}

/** A duration in seconds as hours, minutes and seconds, leaving out leading zero parts: 3725 gives "1 h 2 min 5 s". */
internal fun ChartRenderer.formatPeriod(seconds: Long, ru: Boolean): String {
    val h = seconds / 3600
    val m = seconds % 3600 / 60
    val s = seconds % 60
    val parts = ArrayList<String>()
    if (h > 0) parts.add(if (ru) "$h ч" else "$h h")
    if (h > 0 || m > 0) parts.add(if (ru) "$m мин" else "$m min")
    parts.add(if (ru) "$s с" else "$s s")
    return parts.joinToString(" ")
}

/** A channel's limits as one label: "min … max", either side left out when unset; "" for none. */
internal fun ChartRenderer.toLabel(filter: ChannelFilter): String =
    listOf(filter.minStr, filter.maxStr).filter { it.isNotEmpty() }.joinToString(" … ")
