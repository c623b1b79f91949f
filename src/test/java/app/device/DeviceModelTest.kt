package app.device

import app.datetime.DateTimeUtils
import app.util.ProtocolUtils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import sensor.decode.SensorDecoderFactory
import java.nio.ByteBuffer
import java.nio.ByteOrder

class DeviceModelTest {

    /** An 81-byte extended config record laid out as DeviceRecord reads it, checksum last. */
    private fun rhtConfigRecord(): ByteArray {
        val bytes = ByteArray(81)
        val b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        b.put(81.toByte())
        b.putInt(1_700_000_000)           // created
        b.putShort(7)                      // channel id
        b.putInt(1_700_000_100)           // session start
        b.putInt(1_700_003_700)           // session end
        b.putInt(1_700_000_200)           // log time
        b.putInt(1_700_000_300)           // last time
        b.put(RecordType.CYCLIC.code)
        b.put(StartType.BUTTON.code)
        b.put("Склад 1".toByteArray(charset("cp1251")).copyOf(20))
        b.put(2)                           // type code
        b.putShort(60)                     // interval
        b.put(3)                           // hardware
        b.put(1)                           // enabled
        b.put(1); b.put(0); b.put(0); b.put(0) // extra A..D (bit 0 of A goes to channel id bit 16)
        b.put(0x09)                        // active + flag 8
        b.putShort(0x0190); b.putShort(0x0050) // hazard high / low
        b.putShort(8000); b.putShort(2000)     // hazard high / low RH
        b.putShort(30); b.putShort(45)         // hazard times
        val sum = ProtocolUtils.computeChecksum(79, bytes)
        bytes[79] = (sum and 0xFF).toByte()
        bytes[80] = (sum shr 8).toByte()
        return bytes
    }

    @Test
    fun decodesTypeReplyConfigRecordAndSampleBlock() {
        // GET_DEVICE_TYPE reply: command echo, frame marker, type code, sensor byte, feature bits.
        val header = DeviceHeader(byteArrayOf(0x10, 0x40, 0x02, 0x01, 0x01, 0x00))
        assertEquals(DeviceType.ECLERK_M_RHT, header.type)
        assertEquals(SensorType.SHT21_SI7021_HTU21, header.flags.sensorType)
        // The model and flags give the config record size that is read next.
        assertEquals(81, header.checksum())

        val raw = rhtConfigRecord()
        val record = DeviceRecord(raw, ConfigKind.STANDARD, true)
        assertEquals("Склад 1", record.deviceName)
        assertEquals(RecordType.CYCLIC, record.deviceKind)
        assertEquals(StartType.BUTTON, record.deviceSubKind)
        assertEquals(60, record.interval)
        assertEquals(1_700_000_100L, DateTimeUtils.toLocalEpochSecond(record.sessionStart))
        assertEquals(7 or (1 shl 16), record.channelId)
        assertTrue(record.isActive && record.hasFlag8() && !record.hasFlag4())
        assertEquals(8000, record.hazardHighRh)
        assertEquals(45, record.hazardLowTime)
        // Writing the record back gives the same bytes, checksum included.
        assertArrayEquals(raw, record.encode(81))

        val device = Device(
            header.type, header.flags, 1234,
            SensorDecoderFactory.create(header.type, header.flags, ByteArray(0)),
            DeviceStatus.ON, record, byteArrayOf(1, 0, 2, 0), null,
        )
        assertTrue(device.supportsHazard())
        // A block of two samples, one little-endian 16-bit code per channel.
        val block = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
            .putShort(26000).putShort(30000).putShort(0x7148).putShort(0x4E20).array()
        val width = device.type.channelCount() * 2
        val samples = (0 until block.size / width).map { i ->
            val codes = IntArray(device.type.channelCount()) { c ->
                ByteBuffer.wrap(block, i * width + c * 2, 2).order(ByteOrder.LITTLE_ENDIAN).short.toInt() and 0xFFFF
            }
            device.decode(codes)
        }
        assertEquals(22.86, samples[0][0], 0.01)
        assertEquals(51.22, samples[0][1], 0.01)
        assertEquals(30.91, samples[1][0], 0.01)
        assertEquals(32.15, samples[1][1], 0.01)
    }

    @Test
    fun recordSizeFollowsModelAndFeatureBits() {
        fun size(code: Byte, bits: Int) =
            DeviceHeader(byteArrayOf(0x10, 0x40, code, 0, bits.toByte(), 0)).checksum()
        assertEquals(77, size(0x01, 0x1))   // T with the extended record
        assertEquals(69, size(0x01, 0x3))   // extension switched off
        assertEquals(69, size(0x02, 0x0))   // RHT without the extension
        assertEquals(69, size(0x08, 0x1))   // WS has no extended record
        assertEquals(DeviceType.UNKNOWN, DeviceHeader(byteArrayOf(0, 0, 0x7F, 0, 0, 0)).type)
    }

    @Test
    fun delayedStartRecordRoundTripsAndEncodesToTheAskedSize() {
        val raw = ByteArray(69)
        ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN).apply {
            put(69.toByte()); position(5); putShort(3)
            position(23); put(RecordType.UNTIL_FULL.code); put(StartType.TIME.code)
            put("T-1".toByteArray(charset("cp1251")))
            position(45); put(1); putShort(300); put(2); put(0)
            put(0x03); put(0); put(0); put(0); put(1)   // extra A (bit 0 set), B..D, active
        }
        val sum = ProtocolUtils.computeChecksum(67, raw)
        raw[67] = (sum and 0xFF).toByte(); raw[68] = (sum shr 8).toByte()

        val record = DeviceRecord(raw, ConfigKind.DELAY, false)
        assertEquals(3 or (1 shl 16), record.channelId)
        assertEquals(StartType.TIME, record.deviceSubKind)
        assertEquals(300, record.interval)
        assertTrue(record.isActive && !record.enabled && !record.isExtended())
        assertArrayEquals(raw, record.encode(200))   // never longer than the record read

        val short = record.encode(64)
        assertEquals(64, short.size)
        assertEquals(64, short[0].toInt())
        val shortSum = ProtocolUtils.computeChecksum(62, short)
        assertEquals(shortSum and 0xFF, short[62].toInt() and 0xFF)
        assertEquals(shortSum shr 8, short[63].toInt() and 0xFF)
    }
}
