/*
 * Holds the current channel list, device type and per-channel filter states in volatile fields,
 * and tests one sample set against them. isViolated returns at the first channel that DeviceUtils
 * reports out of range, while collectViolations builds a ViolationLine for every such channel.
 * Each pass reads the two lists into locals once, so a concurrent replacement of a list does not
 * mix old and new values in one pass.
 */
package alert2

import app.device.DeviceChannel
import app.device.DeviceType
import app.device2.DeviceUtils
import app.report.ChannelFilter
import app.session.TimedSamples
import app.util.CompatHelper

// Current channels with their alarm limits, and checks of samples against those limits.
object ViolationChecker {
  @Volatile
  var channelIndexes: List<Pair<Number, DeviceChannel>> = emptyList()

  @Volatile
  var channelType: DeviceType = DeviceType.ECLERK_M_T

  @Volatile
  var channelStates: List<ChannelFilter> = emptyList()

  @Volatile
  var revision: Int = 0

  @Volatile
  var label: String = ""

  fun hasAlarmingChannel(): Boolean {
    val states = channelStates
    // A channel counts only when it is enabled and has at least one bound.
    return states.any { it.enabled && (it.minAsDouble() != null || it.maxAsDouble() != null) }
  }

  fun isViolated(measure: TimedSamples): Boolean {
    if (!hasAlarmingChannel()) return false
    val states = channelStates
    val indexes = channelIndexes
    if (states.all { !it.enabled }) return false
    for (i in indexes.indices) {
      // States pair with indexes by position, so channels past the end of a shorter states list
      // are skipped.
      val state = states.elementAtOrNull(i) ?: continue
      if (!state.enabled) continue
      val (index, _) = indexes[i]
      // A sample index past the end gives NaN, which the finiteness check then skips; for example,
      // index 5 with three samples.
      val value = measure.samples.getOrElse(index.toInt()) { Double.NaN }
      if (!value.isFinite()) continue
      // Values that CompatHelper flags for this device type are skipped rather than reported.
      if (CompatHelper.isOutOfRange(value, channelType, 0)) continue
      if (DeviceUtils.isOutOfRange(value, index.toInt(), i, channelType, states)) return true
    }
    return false
  }

  fun collectViolations(measure: TimedSamples): ArrayList<ViolationLine> {
    val out = ArrayList<ViolationLine>()
    val states = channelStates
    val indexes = channelIndexes
    for (i in indexes.indices) {
      val state = states.elementAtOrNull(i) ?: continue
      if (!state.enabled) continue
      val (index, channel) = indexes[i]
      val value = measure.samples.getOrElse(index.toInt()) { Double.NaN }
      if (!value.isFinite()) continue
      if (CompatHelper.isOutOfRange(value, channelType, 0)) continue
      if (DeviceUtils.isOutOfRange(value, index.toInt(), i, channelType, states)) {
        out.add(
          ViolationLine(
            channelName = channel.channelName,
            value = value,
            unit = channel.channelType.unit,
            minBound = state.minAsDouble(),
            maxBound = state.maxAsDouble()
          )
        )
      }
    }
    return out
  }
}
