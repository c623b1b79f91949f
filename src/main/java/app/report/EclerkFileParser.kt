/*
 * Reads an ECLERK file, checks a SHA-256 trailer over every byte before the last 32, then walks a
 * little-endian layout: magic, two skipped header fields, length-prefixed metadata text, a sensor
 * count, one sample block per sensor, and an event block that is skipped. The serial number and
 * subtype come from the metadata by regex and build the device on a placeholder record. Each
 * sample block becomes per-channel double arrays plus a session window. These are registered in a
 * DeviceDataLoader, whose summary becomes the result's data.
 */
package app.report

import app.device.ConfigKind
import app.device.DeviceFlags
import app.device.DeviceRecord
import app.device.DeviceType
import app.session.DeviceDataLoader
import app.session.SessionInfo
import app.util.CompatHelper
import app.profile.ProfileInstallerCallback.Companion.createDevice as buildDevice
import sensor.decode.SensorDecoderFactory
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest

/**
 * Парсер файлов ECLERK: сигнатура «ECLK» в начале файла,
 * подпись SHA-256 в последних 32 байтах. */
object EclerkFileParser {
    private val MAGIC = EclkConstants.MAGIC

    private const val SHA256_SIZE = 32
    private const val MAX_INT: Long = 0xFFFF_FFFFL

    /**
     * Разбирает файл ECLERK (все поля little-endian).
     *
     * Если в файле нет сеансов, возвращает результат с `data == null`.
     */
    fun parseFile(file: File): ImportResult {
        val sizeIndex = EclkConstants.DEFAULT_INDEX
        // This first read serves only the signature check; parsing below uses a second read of the
        // file.
        file.readBytes().let { bytes ->
            // SHA-256
            val valid = if (bytes.size < SHA256_SIZE) {
                false
            } else {
                val dataPart = bytes.copyOf(bytes.size - SHA256_SIZE)
                val expectedSig = bytes.copyOfRange(bytes.size - SHA256_SIZE, bytes.size)
                MessageDigest.getInstance("SHA-256").digest(dataPart).contentEquals(expectedSig)
            }
            require(valid) { "ECLERK: invalid SHA-256 signature" }
        }
        val buf = file.readBytes()

        require(buf.size >= 4 + 8 + 4 + 32) { "ECLERK: file too small" }

        val bb = ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN)
        val magic = ByteArray(4).also { bb.get(it) }
        require(magic.contentEquals(MAGIC)) { "ECLERK: bad magic" }

        bb.int // ignored
        bb.long // ignored
        val metaLen = bb.int
        // Zero or negative lengths are rejected; the metadata is decoded as UTF-8 text and
        // searched with regexes rather than parsed.
        require(metaLen in 1..buf.size - SHA256_SIZE) { "ECLERK: bad metadata length" }
        val metaBytes = ByteArray(metaLen).also { bb.get(it) }
        val meta = metaBytes.decodeToString()
        val serialNumber =
            Regex("\"serialNumber\"\\s*:\\s*(\\d+)").find(meta)?.groupValues?.get(1)
                ?.toIntOrNull()
                ?: 0
        val subtype = Regex("\"deviceSubtype\"\\s*:\\s*\"([^\"]+)\"").find(meta)?.groupValues?.get(
            1,
        )
        // A missing subtype yields null, and an unknown name makes valueOf throw; runCatching
        // turns the throw into null, so both fall back to ECLERK_M_RHT.
        val deviceType = runCatching { subtype?.let { DeviceType.valueOf(it) } }
            .getOrNull() ?: DeviceType.ECLERK_M_RHT

        val stubDevice =
            DeviceRecord(
                UByteArray(69).also {
                    // Only the byte at DEFAULT_INDEX is set, to 69, the array's own size; every
                    // other byte stays zero.
                    it[sizeIndex] =
                        69u
                }.asByteArray(), // tech config not available from file
                ConfigKind.STANDARD,
                false,
            ).let { rec ->
                buildDevice(deviceType, serialNumber, rec)
            }

        val sensorCount = bb.int
        // A zero or negative sensor count returns the device alone, with data null.
        if (sensorCount <= 0) return ImportResult(stubDevice, null)

        val decoder = SensorDecoderFactory.create(deviceType, DeviceFlags(0, 0), ByteArray(16).also { it[0] = 16 })

        val sessions = ArrayList<SessionInfo>()
        val sessionChannels = ArrayList<List<DoubleArray>>()
        repeat(sensorCount) {
            // Masking reads the start as unsigned 32-bit, e.g. a raw -1 becomes 4294967295.
            val fileStart = bb.int.toLong() and MAX_INT
            val period = bb.int.coerceAtLeast(1)
            val blobDataSize = bb.int.coerceAtLeast(0)
            val sampleLen = bb.int.coerceAtLeast(1)
            // Each sample holds one u16 per channel, so 100 samples of 3 channels need 600 bytes,
            // which must fit before the trailing signature; the product is computed in Long so it
            // cannot overflow Int.
            val sampleBytes = blobDataSize.toLong() * sampleLen * 2
            require(sampleBytes <= bb.remaining() - SHA256_SIZE) { "ECLERK: bad sample data size" }

            // One array of samples per channel; samples are stored interleaved as u16 hundredths.
            val channelData: List<DoubleArray> =
                (0 until sampleLen).map { DoubleArray(blobDataSize) }
            repeat(blobDataSize) { i ->
                repeat(sampleLen) { ch ->
                    val u16 = bb.short.toInt() and 0xFFFF
                    // Values are stored as hundredths, e.g. raw 2345 becomes 23.45.
                    channelData[ch][i] = u16 / 100.0
                }
            }
            sessions.add(
                CompatHelper.createWindow(deviceType, period, fileStart, blobDataSize.coerceAtLeast(2)),
            )
            sessionChannels.add(channelData)
        }

        val eventCount = bb.int
        // Event bytes are skipped only when they and the signature fit in what remains; otherwise
        // the position stays where it is.
        if (eventCount > 0 && bb.remaining() >= eventCount + SHA256_SIZE) bb.position(bb.position() + eventCount)

        val table = DeviceDataLoader(
            deviceAdjust = decoder,
            sessions = sessions,
            deviceCatalog = sessions,
        )
        sessions.forEachIndexed { i, session ->
            val channels = sessionChannels[i]
            val n = channels.firstOrNull()?.size ?: 0
            // The byte count is rebuilt from channels × samples × 2, e.g. 3 channels of 100
            // samples give 600.
            val blobSize = channels.size * n * 2
            table.loadedSessions[session] = channels
            table.logParseResult(
                parsedCount = n,
                byteCount = blobSize,
                session = session,
            )
        }

        return ImportResult(stubDevice, table.buildSummary())
    }
}
