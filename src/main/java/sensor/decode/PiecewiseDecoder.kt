/*
 * Reads a mode byte and twelve floats from the calibration bytes. It keeps zeros for any value it
 * cannot read, either because the bytes are too short or because reading throws. decode turns
 * channel 0 into a temperature with ProtocolUtils.decodeFixedPoint. It maps channel 1 through one
 * of two linear schemes picked by mode, then rescales the result from [minRef, maxRef] to [refLow,
 * refHigh] when that range is not empty. With all-zero fields, channel 1 passes through unchanged
 * as a float.
 */
package sensor.decode

import app.util.ProtocolUtils
import app.device.DeviceType
import sensor.core.SensorDecoder

class PiecewiseDecoder(
    deviceType: DeviceType,
    rawCalibrationBytes: ByteArray
) : SensorDecoder(deviceType, rawCalibrationBytes) {

    val mode: Int
    val points: FloatArray
    val minInput: Float
    val maxInput: Float
    val minOutput: Float
    val maxOutput: Float
    val minRef: Float
    val maxRef: Float
    val refLow: Float
    val refHigh: Float

    init {
        var parsedMode = 0
        val parsedPoints = FloatArray(4)
        var parsedMinInput = 0f
        var parsedMaxInput = 0f
        var parsedMinOutput = 0f
        var parsedMaxOutput = 0f
        var parsedMinRef = 0f
        var parsedMaxRef = 0f
        var parsedRefLow = 0f
        var parsedRefHigh = 0f

        // The layout covers 1 + 1 + 27 + 16 + 32 = 77 bytes.
        if (rawCalibrationBytes.size >= 77) {
            try {
                buffer.get()
                // The byte is read unsigned, so mode falls in 0..255.
                parsedMode = buffer.get().toInt() and 0xFF

                // Skipping 27 bytes puts the points at offset 29.
                repeat(27) {
                    buffer.get()
                }

                repeat(4) { index ->
                    parsedPoints[index] = buffer.float
                }

                parsedMinInput = buffer.float
                parsedMaxInput = buffer.float
                parsedMinOutput = buffer.float
                parsedMaxOutput = buffer.float
                parsedMinRef = buffer.float
                parsedMaxRef = buffer.float
                parsedRefLow = buffer.float
                parsedRefHigh = buffer.float
            } catch (e: Exception) {
                // values parsed before the failure are kept
            }
        }

        // Assigning the fields once, after the try, gives each val a value on every path,
        // including failure.
        mode = parsedMode
        points = parsedPoints
        minInput = parsedMinInput
        maxInput = parsedMaxInput
        minOutput = parsedMinOutput
        maxOutput = parsedMaxOutput
        minRef = parsedMinRef
        maxRef = parsedMaxRef
        refLow = parsedRefLow
        refHigh = parsedRefHigh
    }

    override fun decode(rawReadings: IntArray): DoubleArray {
        require(rawReadings.size == 2)

        val temperature = ProtocolUtils.decodeFixedPoint(rawReadings[0])
        val temperatureValue = temperature.toFloat()
        var sensorValue = rawReadings[1].toFloat()

        // MODE_NONE interpolates between two temperature-dependent lines. Every other mode uses a
        // fixed line with a temperature factor.
        sensorValue = if (mode == MODE_NONE) {
            var adjustedSensorValue = sensorValue
            // An input range of zero is replaced by 1 to avoid dividing by zero.
            val inputRange = if (maxInput != minInput) maxInput - minInput else 1.0f
            val inputDelta = temperatureValue - maxInput

            // Each line is extrapolated from maxInput. When the temperature equals maxInput,
            // maxRefOffset is points[2] and refDelta is points[3] - points[2].
            val maxRefOffset = (points[2] - points[0]) * inputDelta / inputRange + points[2]
            val refDelta = (points[3] - points[1]) * inputDelta / inputRange + points[3] - maxRefOffset

            if (refDelta != 0.0f) {
                // The sensor value is mapped so that maxRefOffset goes to minOutput and
                // maxRefOffset + refDelta goes to maxOutput.
                adjustedSensorValue = (maxOutput - minOutput) * (adjustedSensorValue - maxRefOffset) / refDelta + minOutput
            }

            adjustedSensorValue
        } else {
            var adjustedSensorValue = sensorValue
            val difference = points[1] - points[0]

            // points[0] maps to minOutput and points[1] to maxOutput. Equal points leave the raw
            // value unchanged.
            if (difference != 0.0f) {
                val sensorNumerator = adjustedSensorValue - points[0]
                val outputRange = maxOutput - minOutput
                adjustedSensorValue = (sensorNumerator * outputRange) / difference + minOutput
            }

            val temperatureDelta = temperatureValue - 25.0f
            // At 25 the factor is 1. At 135 it is 1 + 0.0014 * 110 / 110 = 1.0014.
            val temperatureCoefficient = ((0.0014f * temperatureDelta) / 110.0f) + 1.0f
            adjustedSensorValue * temperatureCoefficient
        }

        val values = doubleArrayOf(
            temperature.toDouble(),
            if (maxRef - minRef != 0.0f) {
                val refRange = maxRef - minRef
                val adjustedValue = sensorValue - minRef
                val refFactor = (refHigh - refLow)
                (refFactor * adjustedValue / refRange + refLow).toDouble()
            } else {
                sensorValue.toDouble()
            }
        )

        return values
    }

    companion object {
        const val MODE_NONE = 0
    }
}
