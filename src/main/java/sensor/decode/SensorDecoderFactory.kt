/*
 * Chooses a SensorDecoder subclass by the DeviceType ordinal, not by constant name, so reordering
 * the enum changes which decoder each type gets. Ordinals 2 and 8 both build a ModeDecoder with
 * flags.sensorType, in modes 0 and 1. Unlisted ordinals get a plain SensorDecoder.
 */
package sensor.decode

import app.device.DeviceFlags
import app.device.DeviceType
import sensor.core.SensorDecoder

object SensorDecoderFactory {

    fun create(
        type: DeviceType,
        flags: DeviceFlags,
        calibrationBytes: ByteArray
    ): SensorDecoder =
        when (type.ordinal) {
            // The checks below run after TemperatureDecoder is constructed. Its reads then consume
            // 2 + 12 + 2 = 16 bytes from that decoder's buffer.
            1 -> { // ECLERK_M_T
                val decoder = TemperatureDecoder(type, calibrationBytes)
                val buffer = decoder.buffer
                require(type == DeviceType.ECLERK_M_T)
                require(calibrationBytes.size >= 16)
                buffer.get()
                buffer.get()
                // the three floats are read but not kept
                List(3) { buffer.float }
                buffer.short
                decoder
            }
            2 -> // RHT
                ModeDecoder(type, calibrationBytes, flags.sensorType, 0)
            3 -> // ECLERK_M_2PT
                TwoPointDecoder(type, calibrationBytes)
            4 -> // ECLERK_M_K
                CoefficientDecoder(type, calibrationBytes)
            6 ->
                PiecewiseDecoder(type, calibrationBytes)
            8 -> // WS
                ModeDecoder(type, calibrationBytes, flags.sensorType, 1)
            else ->
                SensorDecoder(type, calibrationBytes)
        }
}
