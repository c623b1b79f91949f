/*
 * Decodes raw readings in one of two layouts chosen by mode. Mode 0 expects two channels and
 * returns ProtocolUtils.convertSensorReadings unchanged. Any other mode expects four channels and
 * treats 0 and 65535 on any of them as missing, reporting NaN in that slot.
 */
package sensor.decode

import app.device.DeviceType
import app.device.SensorType
import app.util.ProtocolUtils
import sensor.core.SensorDecoder

class ModeDecoder(
    deviceType: DeviceType,
    rawCalibrationBytes: ByteArray,
    val sensorType: SensorType,
    val mode: Int
) : SensorDecoder(deviceType, rawCalibrationBytes) {
    /**
     * mode is fixed at construction, and the factory passes 0 or 1.
     */
    override fun decode(rawReadings: IntArray): DoubleArray {
        return when (mode) {
            0 -> { // RHT
                require(rawReadings.size == 2) { "RHT expects 2 channels, got ${rawReadings.size}" }
                ProtocolUtils.convertSensorReadings(rawReadings[0], rawReadings[1], sensorType)
            }
            else -> { // WS
                require(rawReadings.size == 4) { "WS expects 4 raw channels, got ${rawReadings.size}" }

                val adcValues = ProtocolUtils.convertSensorReadings(
                    rawReadings[0],
                    rawReadings[1],
                    sensorType
                )

                // A raw value of 1234 becomes 12.34.
                val windSpeed = if (rawReadings[2] == 0 || rawReadings[2] == 65535) Double.NaN else rawReadings[2].div(
                    100.0
                )
                val windDirection = if (rawReadings[3] == 0 || rawReadings[3] == 65535) {
                    Double.NaN
                } else {
                    rawReadings[3].div(50.0)
                }
                val windDirectionInDegrees = if (windDirection.isNaN()) Double.NaN else windDirection * 1.3332236842105263

                // Conversion runs on both raw values, and a missing raw value then replaces its
                // converted slot with NaN.
                doubleArrayOf(
                    if (rawReadings[0] == 0 || rawReadings[0] == 65535) Double.NaN else adcValues[0],
                    if (rawReadings[1] == 0 || rawReadings[1] == 65535) Double.NaN else adcValues[1],
                    windSpeed,
                    windDirectionInDegrees
                )
            }
        }
    }
}
