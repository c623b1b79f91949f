package app.device

import sensor.core.SensorDecoder

/**
 * What getFullInfo (DeviceTaskCoroutine kind 1) gathers while it reads a logger (in no file; written from that
 * caller): type and flags from the GET_DEVICE_TYPE reply, the config record's size they give, then the serial,
 * firmware, status, calibration block and the config bytes as they arrive.
 */
class DeviceInfoBuilder(typeReply: ByteArray) {
    private val header = DeviceHeader(typeReply)
    val type: DeviceType get() = header.type
    val flags: DeviceFlags get() = header.flags
    val configSize: Int get() = header.checksum()
    var serial = 0
    var firmware = ByteArray(0)
    var status = DeviceStatus.UNKNOWN
    var adjustRaw = ByteArray(0)
    lateinit var adjust: SensorDecoder
    val configBytes = ArrayList<Byte>()
    lateinit var config: DeviceRecord

    fun hasConfig(): Boolean = ::config.isInitialized
}
