/*
 * Maps a one-channel sample to a single temperature by passing its raw code through ProtocolUtils'
 * fixed-point decoding, without reading the calibration block.
 */
package sensor.decode

import app.util.ProtocolUtils
import app.device.DeviceType
import sensor.core.SensorDecoder

/** ECLERK_M_T: one fixed-point temperature channel. */
class TemperatureDecoder(deviceType: DeviceType, rawCalibrationBytes: ByteArray) :
    SensorDecoder(deviceType, rawCalibrationBytes) {

    override fun decode(rawReadings: IntArray): DoubleArray {
        // Any other channel count throws IllegalArgumentException.
        require(rawReadings.size == 1) { "T expects 1 channel, got ${rawReadings.size}" }
        return doubleArrayOf(ProtocolUtils.decodeFixedPoint(rawReadings[0]))
    }
}
