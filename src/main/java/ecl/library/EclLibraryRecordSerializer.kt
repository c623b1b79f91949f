/*
 * Hand-written kotlinx serializer for EclLibraryRecord with twelve indexed elements: four required
 * strings, three required longs and five optional nullable fields. The descriptor,
 * childSerializers, deserialize and serialize must agree on each element's index, name and type,
 * so adding or reordering a field means changing all four together. Decoding accepts either
 * elements in descriptor order or keyed elements in any order. Encoding always writes the seven
 * required fields and writes each nullable one only when it is set or when the format asks for
 * defaults.
 */
package ecl.library

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object EclLibraryRecordSerializer : GeneratedSerializer<EclLibraryRecord> {
    /**
     * Elements 7 to 11 are flagged optional, so input lacking them still decodes; elements 0 to 6
     * carry no such flag, and their positions here fix the indices 0..11 used below.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.garvimex.android.ecl.EclLibraryRecord") {
            element<String>("id")
            element<String>("displayName")
            element<String>("storageFileName")
            element<String>("format")
            element<Long>("sizeBytes")
            element<Long>("fileModifiedMs")
            element<Long>("importedAtMs")
            element<Long?>("lastOpenedAtMs", isOptional = true)
            element<String?>("deviceTypeTitle", isOptional = true)
            element<String?>("serialNumber", isOptional = true)
            element<Int?>("sessionCount", isOptional = true)
            element<String?>("sourceFingerprint", isOptional = true)
        }

    /**
     * The order must match the descriptor's element indices, with nullable wrappers on the five
     * optional fields.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val string = String.serializer()
        val long = Long.serializer()
        return arrayOf(
            string, // id
            string, // displayName
            string, // storageFileName
            string, // format
            long, // sizeBytes
            long, // fileModifiedMs
            long, // importedAtMs
            long.nullable, // lastOpenedAtMs
            string.nullable, // deviceTypeTitle
            string.nullable, // serialNumber
            Int.serializer().nullable, // sessionCount
            string.nullable, // sourceFingerprint
        )
    }

    override fun deserialize(decoder: Decoder): EclLibraryRecord {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        var id: String? = null
        var displayName: String? = null
        var storageFileName: String? = null
        var format: String? = null
        // Longs start at 0, so in keyed decoding a missing sizeBytes, fileModifiedMs or
        // importedAtMs yields 0 rather than an error.
        var sizeBytes = 0L
        var fileModifiedMs = 0L
        var importedAtMs = 0L
        var lastOpenedAtMs: Long? = null
        var deviceTypeTitle: String? = null
        var serialNumber: String? = null
        var sessionCount: Int? = null
        var sourceFingerprint: String? = null

        // This is true only for formats that promise every element once, in descriptor order; each
        // index is then read straight through with no lookup.
        if (composite.decodeSequentially()) {
            id = composite.decodeStringElement(descriptor, 0)
            displayName = composite.decodeStringElement(descriptor, 1)
            storageFileName = composite.decodeStringElement(descriptor, 2)
            format = composite.decodeStringElement(descriptor, 3)
            sizeBytes = composite.decodeLongElement(descriptor, 4)
            fileModifiedMs = composite.decodeLongElement(descriptor, 5)
            importedAtMs = composite.decodeLongElement(descriptor, 6)
            // In sequential mode the nullable elements are read without a previous value, and the
            // decoder handles an encoded null itself.
            lastOpenedAtMs = composite.decodeNullableSerializableElement(descriptor, 7, Long.serializer())
            deviceTypeTitle = composite.decodeNullableSerializableElement(descriptor, 8, String.serializer())
            serialNumber = composite.decodeNullableSerializableElement(descriptor, 9, String.serializer())
            sessionCount = composite.decodeNullableSerializableElement(descriptor, 10, Int.serializer())
            sourceFingerprint = composite.decodeNullableSerializableElement(descriptor, 11, String.serializer())
        } else {
            // The keyed path is used by formats such as JSON: decodeElementIndex returns each
            // present field's index in input order until DECODE_DONE, so fields may arrive in any
            // order or be absent.
            var isRunning = true
            while (isRunning) {
                // An index outside 0..11 throws SerializationException; unknown names are dealt
                // with by the format before this point, and a Json with ignoreUnknownKeys, such as
                // StoragePaths.json, skips them.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> isRunning = false
                    0 -> id = composite.decodeStringElement(descriptor, 0)
                    1 -> displayName = composite.decodeStringElement(descriptor, 1)
                    2 -> storageFileName = composite.decodeStringElement(descriptor, 2)
                    3 -> format = composite.decodeStringElement(descriptor, 3)
                    4 -> sizeBytes = composite.decodeLongElement(descriptor, 4)
                    5 -> fileModifiedMs = composite.decodeLongElement(descriptor, 5)
                    6 -> importedAtMs = composite.decodeLongElement(descriptor, 6)
                    7 -> lastOpenedAtMs = composite.decodeNullableSerializableElement(descriptor, 7, Long.serializer(), lastOpenedAtMs)
                    8 -> deviceTypeTitle = composite.decodeNullableSerializableElement(descriptor, 8, String.serializer(), deviceTypeTitle)
                    9 -> serialNumber = composite.decodeNullableSerializableElement(descriptor, 9, String.serializer(), serialNumber)
                    10 -> sessionCount = composite.decodeNullableSerializableElement(descriptor, 10, Int.serializer(), sessionCount)
                    11 -> sourceFingerprint = composite.decodeNullableSerializableElement(descriptor, 11, String.serializer(), sourceFingerprint)
                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }
        // Runs after all element reads so the decoder can finish the structure.
        composite.endStructure(descriptor)
        // A missing id, displayName, storageFileName or format leaves its variable null, and the
        // !! then throws NullPointerException instead of a SerializationException; nullable fields
        // stay null when absent.
        return EclLibraryRecord(
            id = id!!,
            displayName = displayName!!,
            storageFileName = storageFileName!!,
            format = format!!,
            sizeBytes = sizeBytes,
            fileModifiedMs = fileModifiedMs,
            importedAtMs = importedAtMs,
            lastOpenedAtMs = lastOpenedAtMs,
            deviceTypeTitle = deviceTypeTitle,
            serialNumber = serialNumber,
            sessionCount = sessionCount,
            sourceFingerprint = sourceFingerprint,
        )
    }

    override fun serialize(encoder: Encoder, value: EclLibraryRecord) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        val string = String.serializer()
        val long = Long.serializer()
        // Required fields 0 to 6 are written unconditionally, in index order.
        composite.encodeStringElement(descriptor, 0, value.id)
        composite.encodeStringElement(descriptor, 1, value.displayName)
        composite.encodeStringElement(descriptor, 2, value.storageFileName)
        composite.encodeStringElement(descriptor, 3, value.format)
        composite.encodeLongElement(descriptor, 4, value.sizeBytes)
        composite.encodeLongElement(descriptor, 5, value.fileModifiedMs)
        composite.encodeLongElement(descriptor, 6, value.importedAtMs)
        // Each nullable field is written only when it is non-null or when the format wants
        // defaults. Under StoragePaths.json, which sets encodeDefaults = true, every one appears
        // and null ones are written as explicit null. For example, lastOpenedAtMs = null gives
        // "lastOpenedAtMs": null under that Json. A format without that setting omits them.
        if (composite.shouldEncodeElementDefault(descriptor, 7) || value.lastOpenedAtMs != null) {
            composite.encodeNullableSerializableElement(descriptor, 7, long, value.lastOpenedAtMs)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 8) || value.deviceTypeTitle != null) {
            composite.encodeNullableSerializableElement(descriptor, 8, string, value.deviceTypeTitle)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 9) || value.serialNumber != null) {
            composite.encodeNullableSerializableElement(descriptor, 9, string, value.serialNumber)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 10) || value.sessionCount != null) {
            composite.encodeNullableSerializableElement(descriptor, 10, Int.serializer(), value.sessionCount)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 11) || value.sourceFingerprint != null) {
            composite.encodeNullableSerializableElement(descriptor, 11, string, value.sourceFingerprint)
        }
        // Must run after every element write to finish the structure.
        composite.endStructure(descriptor)
    }
}
