/*
 * Per-channel summary statistics with low and high violation counts and times, plus the derived
 * total violation time and its percentage.
 */
package app.report

import app.datetime.NavCheckpoint
import app.device.DeviceChannel

data class ChannelStats(
    val channel: DeviceChannel,
    val count: Int,
    val min: Double,
    val max: Double,
    val mean: Double,
    val stdDev: Double,
    val mkt: Double?,
    val violationsLo: Int, 
    val violationsHi: Int, 
    val violationTimeLo: Long, 
    val violationTimeHi: Long, 
    val periodSec: Int 
) {
    val totalViolationTime: Long get() = violationTimeLo + violationTimeHi
    /**
     * The denominator is the sampled time, count × periodSec; for example, count 100, periodSec 60
     * and 600 s in violation give 600 / 6000 × 100 = 10%, and a count of zero gives 0.0.
     */
    val violationPercent: Double get() = if (count == 0) 0.0 else totalViolationTime.toDouble() / (count * periodSec) * 100.0
    
    fun formatTime(seconds: Long) = ChartRenderer.formatDurationLocalized(seconds, NavCheckpoint.getLanguage())
}
