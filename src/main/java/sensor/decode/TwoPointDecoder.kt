/*
 * Reads two sets of four floats and builds a map from each channel type of ECLERK_M_2PT to a
 * CurveFunction. decode turns each raw channel into millivolts and then a Celsius value. It uses a
 * square-root formula at 1000 and above and a polynomial below that. It then passes the value
 * through that channel's curve.
 */
package sensor.decode

import app.device.DeviceType
import sensor.core.SensorDecoder
import kotlin.math.pow
import kotlin.math.sqrt

class TwoPointDecoder(
    deviceType: DeviceType,
    rawCalibrationBytes: ByteArray
) : SensorDecoder(deviceType, rawCalibrationBytes) {

    val coefficientsA: List<Float>
    val coefficientsB: List<Float>

    val curves: Map<Any?, (Float) -> Float>

    init {
        require(deviceType == EXPECTED_TYPE)
        // The reads below consume 1 + 1 + 2 + 16 + 16 + 2 = 38 bytes.
        require(rawCalibrationBytes.size >= 38)

        buffer.get()
        buffer.get()
        buffer.short

        coefficientsA = List(4) { buffer.float }
        coefficientsB = List(4) { buffer.float }

        buffer.short

        // The curves are built after the coefficients are read, and each one gets this decoder and
        // its channel index.
        val channels = EXPECTED_TYPE.channelTypes()

        curves = mapOf<Any?, (Float) -> Float>(
            channels[0] to CurveFunction(this, 0),
            channels[1] to CurveFunction(this, 1)
        )

    }

    override fun decode(rawReadings: IntArray): DoubleArray {
        require(rawReadings.size == 2) { "2PT expects 2 channels" }

        return DoubleArray(2) { channelIndex ->
            val rawMillivoltage = 41000L * rawReadings[channelIndex].coerceIn(2900, 29200) / 65536L / 10.0
            val poly = doubleArrayOf(255.8190000000, 9.1455000000, -2.9236300000, 1.7909000000)

            // If the value under the root is negative, the result is 0.0 instead of NaN.
            val temperatureCelsius = if (rawMillivoltage >= 1_000.0) {
                (15.274808890000001 - (1_000.0 - rawMillivoltage) * -0.00231)
                    .let { inner ->
                        if (inner < 0) 0.0 else {
                            val root = sqrt(inner)
                            (root - 3.90830000) / -0.001155
                        }
                    }
            } else {
                // The sum has no constant term. For example, 625.6 gives x = -0.3744, raised to
                // powers 1 through 4.
                poly.mapIndexed { power, coefficient ->
                    coefficient * ((rawMillivoltage / 1_000.0) - 1.0).pow(power + 1)
                }.sum()
            }.toFloat()

            val channelType = EXPECTED_TYPE.channelTypes()[channelIndex]
            // The map holds exactly the channel types for indexes 0 and 1 from channelTypes(),
            // which decode also reads by index.
            val curve = curves[channelType]!!

            curve(temperatureCelsius).toDouble()
        }
    }

    companion object {
        val EXPECTED_TYPE = DeviceType.ECLERK_M_2PT
    }
}
