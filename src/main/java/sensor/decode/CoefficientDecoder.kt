/*
 * Turns a two-channel raw reading into a scaled value and a temperature, using six floats read
 * from the calibration bytes. The constructor reads the inherited buffer in a fixed order: a
 * length byte, one skipped byte, a short, six floats, then a trailing short. decode maps channel 1
 * through a clamped piecewise-linear table to Celsius and offsets it by coefficients[2]. That
 * temperature picks a polynomial whose sum is added to channel 0 divided by 512. The result picks
 * a second polynomial, which is scaled through coefficients[0], [1], [4] and [5].
 */
package sensor.decode

import app.device.DeviceType
import sensor.core.SensorDecoder
import kotlin.math.exp
import kotlin.math.pow

class CoefficientDecoder(
    deviceType: DeviceType,
    rawCalibrationBytes: ByteArray
) : SensorDecoder(deviceType, rawCalibrationBytes) {

    val coefficients: List<Float>

    init {
        require(deviceType == DeviceType.ECLERK_M_K)
        // The constructor reads 1 + 1 + 2 + 24 + 2 = 30 bytes, so anything shorter fails here
        // before any read.
        require(rawCalibrationBytes.size >= 30)

        // The byte is masked to 0..255 so that a high value is not read as negative.
        val calibrationLength = buffer.get().toInt() and 0xFF
        require(calibrationLength == 30) { "Incorrect data for adjust" }
        // These two reads only move the position so that the floats start at byte 4.
        buffer.get()
        buffer.short

        // Six floats take 24 bytes, and their list order fixes the indexes that decode uses.
        coefficients = List(6) { buffer.float }

        buffer.short
    }

    override fun decode(rawReadings: IntArray): DoubleArray {
        require(rawReadings.size == deviceType.channelCount())

        // This is integer division, so the result is truncated. For example, 1875 * 40000 / 2048 =
        // 36621.
        val temperatureInPoints = 1875 * rawReadings[1] / 2048
        // toShort keeps the low 16 bits as a signed value, so 65535 becomes -1.
        val rawVoltageInVolts = rawReadings[0].toShort()

        // Clamping keeps index in 0..19456, so lookupIndex stays in 0..19, within the 20-entry
        // table.
        val clampedTemperatureInPoints = temperatureInPoints.coerceIn(32916, 52372)

        val lookupTable = intArrayOf(
            0, 2586, 5177, 7774, 10377, 12984, 15597, 18215, 20838,
            23466, 26099, 28738, 31381, 34030, 36684, 39344,
            42009, 44679, 47354, 50035
        )

        val correctedTemperatureIms = -18000L

        // Worked case: 36621 gives index 3705, lookupIndex 3 and lookupOffset 633.
        val index = clampedTemperatureInPoints - 32916
        val lookupIndex = index / 1024
        val lookupOffset = index % 1024

        // Only the upper clamp value 52372 reaches lookupIndex 19. Its offset is 0, so the missing
        // next entry adds nothing.
        val interpolatedLookup = if (lookupIndex + 1 < lookupTable.size) {
            (lookupTable[lookupIndex + 1] - lookupTable[lookupIndex]) * lookupOffset / 1024
        } else {
            0
        }

        // Continuing the case: (10377 - 7774) * 633 / 1024 = 1609, and (7774 + 1609 - 18000) / 4 /
        // 100 = -21.5425. Table entry 0 maps to -45.0.
        val uncalibratedTemperatureInCelsius = (
                lookupTable[lookupIndex] + interpolatedLookup + correctedTemperatureIms
                ) / 4.0f / 100.0

        val correctedTemperatureInCelsius = uncalibratedTemperatureInCelsius + coefficients[2]

        val bv = rawVoltageInVolts.toDouble() / 512.0

        // Below zero the 11-term set is used. At zero and above the 10-term set is used.
        val vb25 = when {
            correctedTemperatureInCelsius < 0 -> {
                doubleArrayOf(
                    0.0,
                    0.039450128025,
                    2.3622373598E-5,
                    -3.2858906784E-7,
                    -4.9904828777E-9,
                    -6.7509059173E-11,
                    -5.7410327428E-13,
                    -3.1088872894E-15,
                    -1.0451609365E-17,
                    -1.9889266878E-20,
                    -1.6322697486E-23
                )
            }
            else -> {
                doubleArrayOf(
                    -0.017600413686,
                    0.038921204975,
                    1.8558770032E-5,
                    -9.9457592874E-8,
                    3.1840945719E-10,
                    -5.6072844889E-13,
                    5.6075059059E-16,
                    -3.2020720003E-19,
                    9.7151147152E-23,
                    -1.2104721275E-26
                )
            }
        }

        val exponent = correctedTemperatureInCelsius - 126.9686

        // The Gaussian term centred at 126.9686 is added only for temperatures at or above zero.
        val firstTerm = if (correctedTemperatureInCelsius < 0) {
            0.0
        } else {
            exp(-0.0001183432 * exponent * exponent) * 0.1185976
        }

        // the constant term is skipped when the temperature is exactly zero
        val higherOrderTerms = vb25
            .mapIndexed { index, value ->
                if (index == 0 && correctedTemperatureInCelsius == 0.0) {
                    0.0
                } else {
                    // Term i is the coefficient times T^i, and fold sums the terms starting from
                    // firstTerm.
                    value * correctedTemperatureInCelsius.pow(index)
                }
            }
            .fold(firstTerm) { acc, term -> acc + term }

        val calibratedVoltage = bv + higherOrderTerms

        val ps = arrayOf(
            doubleArrayOf(0.0, 25.173462, -1.1662878, -1.0833638, -0.89773540, -0.37342377, -0.086632643, -0.010450598, -0.00051920577, 0.0),
            doubleArrayOf(0.0, 25.083550, 0.078601060, -0.25031310, 0.083152700, -0.012280340, 0.00098040360, -0.000044130300, 0.0000010577340, -0.000000010527550),
            doubleArrayOf(-131.80580, 48.302220, -1.6460310, 0.054647310, -0.00096507150, 0.0000088021930, -0.000000031108100, 0.0, 0.0, 0.0),
        )

        // Negative sums use ps[0], sums in [0, 20.644) use ps[1], and all others use ps[2].
        val selectedPoly = when {
            calibratedVoltage < 0 -> ps[0]
            calibratedVoltage < 20.644 -> ps[1]
            else -> ps[2]
        }

        // The same power series is evaluated, without a starting term.
        val thermistorResistance = selectedPoly
            .mapIndexed { index, value ->
                if (index == 0 && calibratedVoltage == 0.0) {
                    0.0
                } else {
                    value * calibratedVoltage.pow(index)
                }
            }
            .sum()

        // The overall result is coefficients[5] * (coefficients[4] + coefficients[1] *
        // (coefficients[0] + polynomial)).
        val thermistorAdjusted = coefficients[0] + thermistorResistance
        val pressureInterim = coefficients[1] * thermistorAdjusted
        val pressureAdjusted = coefficients[4] + pressureInterim

        // The output order is the scaled value, then the temperature.
        return doubleArrayOf(
            coefficients[5] * pressureAdjusted,
            correctedTemperatureInCelsius
        )
    }
}
