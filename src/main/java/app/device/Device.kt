package app.device

import sensor.core.SensorDecoder

/**
 * One logger as the app knows it: model and flags from GET_DEVICE_TYPE, serial number, the
 * decoder built from its calibration block, recording status, config record, the 4 firmware
 * bytes and the calibration block kept for models that store one (see
 * ProfileInstallerCallback.trimForDeviceType).
 */
class Device(
    val type: DeviceType,
    val flags: DeviceFlags,
    val serialNumber: Int,
    val sensorDecoder: SensorDecoder,
    @JvmField var status: DeviceStatus,
    @JvmField var record: DeviceRecord,
    val firmware: ByteArray,
    val adjust: ByteArray?,
) {
    fun typeName(): String = type.typeTitle()

    /** Extended config records carry the hazard (alarm threshold) fields. */
    fun supportsHazard(): Boolean = record.hasExtendedData

    /** Channel values of one sample from its raw 16-bit codes. */
    fun decode(rawReadings: IntArray): DoubleArray = sensorDecoder.decode(rawReadings)
}
