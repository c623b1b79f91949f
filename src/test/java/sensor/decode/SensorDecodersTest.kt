/*
 * Checks SensorDecoderFactory's decoders against fixed raw inputs. It verifies the wind-sensor
 * decoder's outputs for one sample and NaN for readings marked missing. It also checks that
 * samples and calibration blocks of the wrong size are refused.
 */
package sensor.decode

import app.device.DeviceFlags
import app.device.DeviceType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class SensorDecodersTest {
    private val sht1x = DeviceFlags(0, 0)

    @Test
    fun windSensorMarksMissingReadingsAsNaN() {
        val decoder = SensorDecoderFactory.create(DeviceType.ECLERK_M_WS, sht1x, ByteArray(0))
        val present = decoder.decode(intArrayOf(6500, 1500, 1234, 100))
        assertEquals(24.9, present[0], 1e-9)
        assertEquals(49.40, present[1], 0.01)
        assertEquals(12.34, present[2], 1e-9)
        assertEquals(2.6664, present[3], 1e-4)
        // Giving 0 and 65535 alternately turns every channel into NaN.
        val missing = decoder.decode(intArrayOf(0, 65535, 0, 65535))
        assertTrue(missing.all { it.isNaN() })
        // A sample with the wrong channel count is refused.
        assertThrows(IllegalArgumentException::class.java) { decoder.decode(intArrayOf(1, 2)) }
    }

    @Test
    fun thermocoupleCalibrationWithAWrongLengthByteIsRefused() {
        // A 30-byte block whose first byte is 29 is refused with the message checked below, and
        // the 2PT decoder refuses a 37-byte block as well.
        val block = ByteArray(30).also { it[0] = 29 }
        val error = assertThrows(IllegalArgumentException::class.java) {
            SensorDecoderFactory.create(DeviceType.ECLERK_M_K, sht1x, block)
        }
        assertEquals("Incorrect data for adjust", error.message)
        assertThrows(IllegalArgumentException::class.java) {
            SensorDecoderFactory.create(DeviceType.ECLERK_M_2PT, sht1x, ByteArray(37))
        }
    }
}
