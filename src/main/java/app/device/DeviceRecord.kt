/*
 * Decodes a little-endian device record into typed fields and re-encodes those fields over a copy
 * of the original bytes. The constructor reads a common head: a length byte, five 32-bit times, a
 * channel id, two kind codes, a 20-byte name, the type, the interval, the version and the enabled
 * flag. It then reads a tail chosen by formatVersion and, for STANDARD, by hasExtended and the
 * record length. encode writes the fields back in the same order and branches, leaves unwritten
 * raw bytes as they were, and ends with a two-byte checksum. Bit 16 of channelId carries one bit
 * of the tail in both directions.
 */
package app.device

import app.util.ProtocolUtils
import app.datetime.DateTimeUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Instant

class DeviceRecord(bytes: ByteArray, val formatVersion: ConfigKind, val hasExtended: Boolean) {

    var createdTime: Instant
    var channelId: Int
    var sessionStart: Instant
    var sessionEnd: Instant
    val logTime: Instant
    var lastTime: Instant
    var deviceKind: RecordType
    var deviceSubKind: StartType
    var deviceName: String
    val typeCode: Int
    var interval: Int
    val hwVersion: Int
    var enabled: Boolean
    var extraA: Int = 0
    var extraB: Int = 0
    var extraC: Int = 0
    var extraD: Int = 0
    var isActive: Boolean = false
    var serialNo: Long = 0
    var hasExtendedData: Boolean = false
    var extFlags: Int = 0
    var hazardHigh: Int = 0
    var hazardLow: Int = 0
    var hazardHighRh: Int = 0
    var hazardLowRh: Int = 0
    var hazardHighTime: Int = 0
    var hazardLowTime: Int = 0
    val rawBytes: ByteArray

    init {
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        // Byte 0 is skipped here, and encode writes the block length there.
        buffer.get()
        require(bytes.isNotEmpty())

        // Times are read as signed 32-bit local epoch seconds. Every read advances the buffer, so
        // the field order must match the layout exactly.
        createdTime = DateTimeUtils.localEpochToInstant(buffer.int.toLong())
        channelId = buffer.short.toInt() and 0xFFFF
        sessionStart = DateTimeUtils.localEpochToInstant(buffer.int.toLong())
        sessionEnd = DateTimeUtils.localEpochToInstant(buffer.int.toLong())
        logTime = DateTimeUtils.localEpochToInstant(buffer.int.toLong())
        // lastTime is read unsigned. Zero means no time and maps to Instant.EPOCH, which encode
        // writes back as zero.
        val lastTimeEpoch = buffer.int.toLong() and 0xFFFFFFFFL
        lastTime = if (lastTimeEpoch == 0L) Instant.EPOCH else DateTimeUtils.localEpochToInstant(lastTimeEpoch)
        // Unknown codes fall back to UNKNOWN, and encode then writes the code of the UNKNOWN entry
        // rather than the original byte.
        deviceKind = RecordType.byCode[buffer.get()] ?: RecordType.UNKNOWN
        deviceSubKind = StartType.byCode[buffer.get()] ?: StartType.UNKNOWN
        val nameBytes = ByteArray(20)
        buffer.get(nameBytes)

        // The name is cut at the first zero byte, so a field with no zero keeps all 20 bytes. If
        // cp1251 is not available, a fixed placeholder replaces the name.
        val nameBuffer = nameBytes.takeWhile { it != 0.toByte() }.toByteArray()
        deviceName = runCatching { String(nameBuffer, charset("cp1251")) }.getOrElse {
            "no cp1251 charset"
        }

        typeCode = buffer.get().toInt() and 0xFF
        interval = buffer.short.toInt() and 0xFFFF
        hwVersion = buffer.get().toInt() and 0xFF
        enabled = buffer.get() == 1.toByte()

        // Bit 0 of serialNo is mirrored into bit 16 of channelId.
        when (formatVersion) {
            // The DELAY tail is four single bytes and then an active byte whose bit 0 sets
            // isActive. Example: extraA 0x05 with channelId 0x1234 gives serialNo 1 and channelId
            // 0x11234.
            ConfigKind.DELAY -> {
                extraA = buffer.get().toInt() and 0xFF
                extraB = buffer.get().toInt() and 0xFF
                extraC = buffer.get().toInt() and 0xFF
                extraD = buffer.get().toInt() and 0xFF
                isActive = (buffer.get().toInt() and 0x1) != 0
                serialNo = (extraA and 0x1).toLong()
                channelId = (channelId and 0xFFFF) or ((extraA and 0x1) shl 16)
            }

            ConfigKind.STANDARD -> {
                // The extended STANDARD tail needs both the hasExtended flag and at least 77
                // bytes; otherwise the legacy tail below is read.
                if (hasExtended && bytes.size >= 77) {
                    extraA = buffer.get().toInt() and 0xFF
                    extraB = buffer.get().toInt() and 0xFF
                    extraC = buffer.get().toInt() and 0xFF
                    extraD = buffer.get().toInt() and 0xFF
                    serialNo = (extraA and 0x1).toLong()
                    channelId = (channelId and 0xFFFF) or ((extraA and 0x1) shl 16)

                    // The whole bitmap byte is kept in extFlags. Bit 0 is isActive, and hasFlag4
                    // and hasFlag8 test bits 2 and 3.
                    val bitmapByte = buffer.get()
                    val bitmapFlags = bitmapByte.toInt() and 0xFF
                    isActive = (bitmapByte.toInt() and 0x1) != 0
                    hasExtendedData = true
                    extFlags = bitmapFlags

                    hazardHigh = buffer.short.toInt() and 0xFFFF
                    hazardLow = buffer.short.toInt() and 0xFFFF
                    // The Rh pair is read only from records of at least 81 bytes that still have 8
                    // bytes unread. Otherwise both values stay 0 and the time values follow the
                    // low hazard directly.
                    if (bytes.size >= 81 && buffer.remaining() >= 8) {
                        hazardHighRh = buffer.short.toInt() and 0xFFFF
                        hazardLowRh = buffer.short.toInt() and 0xFFFF
                    }
                    hazardHighTime = buffer.short.toInt() and 0xFFFF
                    hazardLowTime = buffer.short.toInt() and 0xFFFF
                } else {
                    // The legacy tail starts with an unsigned 32-bit serialNo, followed by the
                    // bitmap byte.
                    serialNo = buffer.int.toLong() and 0xFFFFFFFFL
                    val bitmapByte = buffer.get()
                    val bitmapFlags = bitmapByte.toInt() and 0xFF
                    isActive = (bitmapByte.toInt() and 0x1) != 0

                    // Hazard values are read only if enough bytes remain. hasExtendedData then
                    // tells encode to write them back.
                    if (bytes.size >= 77 && buffer.remaining() >= 8) {
                        hasExtendedData = true
                        extFlags = bitmapFlags
                        hazardHigh = buffer.short.toInt() and 0xFFFF
                        hazardLow = buffer.short.toInt() and 0xFFFF
                        if (bytes.size >= 81 && buffer.remaining() >= 8) {
                            hazardHighRh = buffer.short.toInt() and 0xFFFF
                            hazardLowRh = buffer.short.toInt() and 0xFFFF
                        }
                        hazardHighTime = buffer.short.toInt() and 0xFFFF
                        hazardLowTime = buffer.short.toInt() and 0xFFFF
                    }

                    // Only bit 0 of the 32-bit serialNo is kept: it moves to bit 16 of channelId,
                    // and serialNo becomes 0 or 1. Example: serialNo 7 gives serialNo 1 and sets
                    // bit 16.
                    channelId = (channelId and 0xFFFF) or (((serialNo.toInt() and 0x1)) shl 16)
                    serialNo = ((serialNo.toInt() and 0x1)).toLong() and 0xFFFFFFFFL
                }
            }
        }

        // A private copy is kept so that encode starts from the original bytes, including any
        // bytes not parsed above.
        rawBytes = bytes.copyOf()
    }

    fun isExtended(): Boolean = hasExtendedData
    /**
     * Both flag tests return false unless the tail held extended data.
     */
    fun hasFlag8(): Boolean = hasExtendedData && (extFlags and 0x8) != 0
    fun hasFlag4(): Boolean = hasExtendedData && (extFlags and 0x4) != 0

    fun encode(blockSize: Int): ByteArray {
        val sz = blockSize.coerceIn(3, 255)
        // The length is the smaller of rawBytes.size and blockSize clamped to 3..255, and never
        // less than 3. Example: 80 raw bytes with blockSize 77 give 77 bytes, while blockSize 300
        // clamps to 255 and gives 80. The block must hold every field written below, or ByteBuffer
        // throws BufferOverflowException.
        val encoded = rawBytes.copyOf(rawBytes.size.coerceAtMost(sz).coerceAtLeast(3))
        val buffer = ByteBuffer.wrap(encoded).order(ByteOrder.LITTLE_ENDIAN)
        buffer.position(0)
        // Byte 0 holds the block length, which the constructor skips.
        buffer.put(encoded.size.coerceIn(1, 255).toByte())
        buffer.putInt(DateTimeUtils.toLocalEpochSecond(createdTime).toInt())
        // Only the low 16 bits of channelId go here, and bit 16 is written into the tail.
        buffer.putShort((channelId and 0xFFFF).toShort())
        buffer.putInt(DateTimeUtils.toLocalEpochSecond(sessionStart).toInt())
        buffer.putInt(DateTimeUtils.toLocalEpochSecond(sessionEnd).toInt())
        buffer.putInt(DateTimeUtils.toLocalEpochSecond(logTime).toInt())
        buffer.putInt(if (lastTime == Instant.EPOCH) 0 else DateTimeUtils.toLocalEpochSecond(lastTime).toInt())
        buffer.put(deviceKind.code)
        buffer.put(deviceSubKind.code)

        val padded = ByteArray(20) { 0 }
        val nameBytes = runCatching { deviceName.toByteArray(charset("cp1251")) }.getOrElse { deviceName.toByteArray() }
        // At most 19 bytes are copied, so the 20-byte field always ends in a zero, which the
        // decoder uses to cut the name. Without cp1251, the name is encoded as UTF-8.
        nameBytes.copyInto(padded, endIndex = minOf(nameBytes.size, 19))
        buffer.put(padded)

        buffer.put(typeCode.toByte())
        buffer.putShort(interval.toShort())
        buffer.put(hwVersion.toByte())
        buffer.put((if (enabled) 1 else 0).toByte())

        when (formatVersion) {
            ConfigKind.DELAY -> {
                // Bit 0 of extraA is replaced by bit 16 of channelId, which undoes the mirroring
                // done when reading.
                buffer.put(((extraA and 0xFE) or ((channelId shr 16) and 0x1)).toByte())
                buffer.put(extraB.toByte())
                buffer.put(extraC.toByte())
                buffer.put(extraD.toByte())
                buffer.put((if (isActive) 1 else 0).toByte())
            }

            ConfigKind.STANDARD -> {
                // The extended layout is written only if the record was parsed that way and
                // hasExtended is still set, matching the constructor's branch.
                if (hasExtendedData && hasExtended) {
                    buffer.put(((extraA and 0xFE) or ((channelId shr 16) and 0x1)).toByte())
                    buffer.put(extraB.toByte())
                    buffer.put(extraC.toByte())
                    buffer.put(extraD.toByte())
                    // Bit 0 of the stored bitmap becomes the current isActive, and the other flag
                    // bits are kept.
                    buffer.put(((extFlags and 0xFE) or (if (isActive) 1 else 0)).toByte())
                    buffer.putShort(hazardHigh.toShort())
                    buffer.putShort(hazardLow.toShort())
                    // The Rh pair is written only for blocks of at least 81 bytes, matching the
                    // size condition used when reading.
                    if (encoded.size >= 81) {
                        buffer.putShort(hazardHighRh.toShort())
                        buffer.putShort(hazardLowRh.toShort())
                    }
                    buffer.putShort(hazardHighTime.toShort())
                    buffer.putShort(hazardLowTime.toShort())
                } else {
                    // The legacy serialNo field receives only bit 16 of channelId, so it always
                    // holds 0 or 1.
                    buffer.putInt((channelId shr 16) and 0x1)
                    if (hasExtendedData) {
                        buffer.put(((extFlags and 0xFE) or (if (isActive) 1 else 0)).toByte())
                        buffer.putShort(hazardHigh.toShort())
                        buffer.putShort(hazardLow.toShort())
                        if (encoded.size >= 81) {
                            buffer.putShort(hazardHighRh.toShort())
                            buffer.putShort(hazardLowRh.toShort())
                        }
                        buffer.putShort(hazardHighTime.toShort())
                        buffer.putShort(hazardLowTime.toShort())
                    } else {
                        // Without extended data, the bitmap byte carries only the isActive bit.
                        buffer.put((if (isActive) 1 else 0).toByte())
                    }
                }
            }
        }

        if (encoded.size >= 3) {
            // ProtocolUtils computes the checksum with length size - 2. It is stored low byte
            // first in the last two bytes, overwriting what the raw copy held there.
            val checksum = ProtocolUtils.computeChecksum(encoded.size - 2, encoded)
            encoded[encoded.size - 2] = (checksum and 0xFF).toByte()
            encoded[encoded.size - 1] = ((checksum shr 8) and 0xFF).toByte()
        }

        return encoded
    }

}
