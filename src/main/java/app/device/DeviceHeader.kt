/*
 * Parses a device header from a buffer of at least six bytes: byte 2 selects the device type, and
 * bytes 3 to 5 build the flags that checksum combines with the type.
 */
package app.device

import app.util.ProtocolUtils
import sensor.core.SensorDecoder

class DeviceHeader(typeBuffer: ByteArray) {

    var type: DeviceType = DeviceType.UNKNOWN
    val flags: DeviceFlags
    var status: Int = 0
    var serial: ByteArray = ByteArray(4) { '0'.code.toByte() }
    var mode: DeviceStatus = DeviceStatus.UNKNOWN
    var info: SensorDecoder? = null
    var data: ByteArray? = null
    var record: DeviceRecord? = null
    val entries: ArrayList<Any> = ArrayList()

    init {
        require(typeBuffer.size > 5)
        type = DeviceType.byCode[typeBuffer[2]] ?: DeviceType.UNKNOWN
        // Bytes 4 and 5 form a little-endian short, so 0x34 then 0x12 give 0x1234.
        flags = DeviceFlags(typeBuffer[3], ((typeBuffer[4].toInt() and 0xFF) or ((typeBuffer[5].toInt() and 0xFF) shl 8)).toShort())
    }

    fun checksum(): Int = ProtocolUtils.typeFlagCode(type, flags)
}
