package app.device

/**
 * Flags of the GET_DEVICE_TYPE reply: byte 3 names the humidity sensor (1 = SHT21/Si7021/HTU21),
 * bytes 4–5 (little-endian) are feature bits: bit 0 extended (hazard) config record, bit 1 the
 * extension is switched off, bit 2 delayed-start config layout.
 */
class DeviceFlags(val sensorByte: Byte, val featureBits: Short) {
    val sensorType: SensorType
        get() = if (sensorByte.toInt() == 1) SensorType.SHT21_SI7021_HTU21 else SensorType.SHT1X

    val isRhtEnabled: Boolean
        get() = (featureBits.toInt() and 0x1) != 0

    val isDisabled: Boolean
        get() = (featureBits.toInt() and 0x2) != 0

    val delayMode: Boolean
        get() = (featureBits.toInt() and 0x4) != 0
}
