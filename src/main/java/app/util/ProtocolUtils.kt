/*
 * Stateless helpers for the logger protocol. One picks a code from the model and its flags, and
 * one turns raw sensor counts into temperature and clamped humidity. One sums a packet prefix into
 * a two-byte checksum, and one decodes signed 16-bit fixed-point temperatures. Each works on its
 * arguments alone, so call order does not matter.
 */
package app.util

import app.device.DeviceFlags
import app.device.DeviceType
import app.device.SensorType

/**
 * The logger protocol's small rules: config record size by model, frame checksum, fixed-point
 * temperature and the humidity-sensor formulas (moved here from the SharedUtils and EclerkUtils
 * grab-bags, which callers name as ProtocolUtils/EclerkUtils).
 */
object ProtocolUtils {
    /**
     * Only the ECLERK_M_T, ECLERK_M_2PT and ECLERK_M_P group (77) and ECLERK_M_RHT (81) depart
     * from 69, and only when RHT is enabled and the device is not disabled.
     */
    @JvmStatic
    fun typeFlagCode(
        type: DeviceType,
        flags: DeviceFlags
    ): Int {
        val isRhtEnabled = flags.isRhtEnabled
        val isDisabled = flags.isDisabled
        if (type == DeviceType.ECLERK_M_T || type == DeviceType.ECLERK_M_2PT || type == DeviceType.ECLERK_M_P) {
            if (isDisabled) {
                return 69
            }
            return if (isRhtEnabled) 77 else 69
        }
        if (type != DeviceType.ECLERK_M_RHT) {
            return 69
        }
        if (isDisabled) {
            return 69
        }
        return if (isRhtEnabled) 81 else 69
    }

    @JvmStatic
    fun convertSensorReadings(
        temp: Int,
        humidity: Int,
        sensorType: SensorType
    ): DoubleArray {
        val t: Double
        val rh: Double
        if (sensorType == SensorType.SHT21_SI7021_HTU21) {
            // SHT21-family formula: for example, temp 26214 gives 26214 * 175.72 / 65536 - 46.85 ≈
            // 23.44 °C.
            t = temp * 175.72 / 65536.0 - 46.85
            val rawRh = humidity * 125.0 / 65536.0 - 6.0
            rh = rawRh.coerceIn(0.1, 99.9)
        } else {
            t = temp * 0.01 + -40.1
            val rawHumidity = humidity.toDouble()
            // This humidity is corrected by the temperature, so t is computed first; both branches
            // clamp humidity to 0.1..99.9.
            val rawRh = (rawHumidity * 8e-05 + 0.01) * (t - 25.0) +
                (-1.5955e-06 * rawHumidity * rawHumidity + (0.0367 * rawHumidity + -2.0468))
            rh = rawRh.coerceIn(0.1, 99.9)
        }
        return doubleArrayOf(t, rh)
    }

    @JvmStatic
    fun computeChecksum(length: Int, packet: ByteArray): Int {
        // Only the first length bytes are summed; a length above packet.size throws
        // IllegalArgumentException.
        require(length in 0..packet.size)
        var checksum1 = 0xFF
        var checksum2 = 0xFF
        var index = 0
        var remaining = length

        // Fletcher-style sums, folded every 20 bytes
        while (remaining > 0) {
            val burst = if (remaining > 20) 20 else remaining
            remaining -= burst

            repeat(burst) {
                val value = packet[index++].toInt() and 0xFF
                checksum1 = (checksum1 + value) and 0xFFFF
                checksum2 = (checksum2 + checksum1) and 0xFFFF
            }

            // After each burst of at most 20 bytes, the high byte of each sum is folded into its
            // low byte.
            checksum1 = ((checksum1 and 0xFF) + (checksum1 shr 8)) and 0xFFFF
            checksum2 = ((checksum2 and 0xFF) + (checksum2 shr 8)) and 0xFFFF
        }

        val checksum1Value = (checksum1 and 0xFF) + (checksum1 shr 8)
        val checksum2Value = (checksum2 and 0xFF) + (checksum2 shr 8)
        // The second sum goes in the high byte and the first in the low byte, so length 0 yields
        // 0xFFFF.
        return ((checksum2Value and 0xFF) shl 8) or (checksum1Value and 0xFF)
    }
    /**
     * For example, raw 0x1980 gives 25 + 8 * 0.0625 = 25.5; a set bit 15 is turned into a
     * magnitude first and the sign restored at the end.
     */
    @JvmStatic
    fun decodeFixedPoint(raw: Int): Double {
        var value = raw and 0xFFFF
        val negative = (raw and 0x8000) != 0
        if (negative) {
            value = ((value.inv() + 16) or 0x8000) and 0xFFFF
        }
        // Integer part in bits 8..14, fraction in 1/16 steps in bits 4..7
        val result = ((value shr 8) and 0x7F) + ((value and 0xF0) shr 4) * 0.0625
        return if (negative) -result else result
    }
}
