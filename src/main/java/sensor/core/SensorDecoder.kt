package sensor.core

import app.device.DeviceType
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Turns the raw 16-bit codes of one sample into channel values, using the logger's calibration
 * (adjust) block. Subclasses read their calibration from [buffer] (little-endian, at offset 0).
 * This base class, used for models without a decoder, passes the codes through.
 */
open class SensorDecoder(val deviceType: DeviceType, val calibrationBytes: ByteArray) {

    val buffer: ByteBuffer = ByteBuffer.wrap(calibrationBytes).order(ByteOrder.LITTLE_ENDIAN)

    open fun decode(rawReadings: IntArray): DoubleArray =
        DoubleArray(rawReadings.size) { rawReadings[it].toDouble() }
}
