package thresholds

import app.device.DeviceType

/** Device type rules of the chart's thresholds (ChartScreenKt). */
object DeviceTypes {
    /** Thresholds are set per channel: a type with channels has them (guess: the type tells nothing more). */
    @JvmStatic
    fun supportsThresholds(type: DeviceType): Boolean = type.channelCount() > 0
}
