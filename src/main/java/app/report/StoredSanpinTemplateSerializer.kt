/*
 * Converts StoredSanpinCustomTemplate to and from kotlinx.serialization formats without a compiler
 * plugin. The descriptor fixes element indices 0 to 6, a required string name followed by six
 * nullable Double limits, and childSerializers, deserialize and serialize all address elements by
 * those same indices. Decoding either reads all seven in order or loops over whatever keys the
 * input holds, then builds the template. Encoding always writes the name, then writes each limit
 * only when it is non-null or the format asks for default values.
 */
package app.report

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element

/**
 * GeneratedSerializer belongs to the internal kotlinx API, so the object must opt in to
 * InternalSerializationApi.
 */
@OptIn(InternalSerializationApi::class)
object StoredSanpinTemplateSerializer : GeneratedSerializer<StoredSanpinCustomTemplate> {
    /**
     * Element names are the keys written and read. Indices 0–6 used in childSerializers,
     * deserialize and serialize must follow this element order.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.garvimex.reports.StoredSanpinCustomTemplate") {
        element<String>("name")
        // isOptional lets these keys be absent from the input; an absent limit stays null in
        // deserialize.
        element<Double?>("tempLoC", isOptional = true)
        element<Double?>("tempHiC", isOptional = true)
        element<Double?>("wetnessLoPct", isOptional = true)
        element<Double?>("wetnessHiPct", isOptional = true)
        element<Double?>("pressureLo", isOptional = true)
        element<Double?>("pressureHi", isOptional = true)
    }

    /**
     * Entry i must match descriptor element i; the nullable wrappers match the Double? elements at
     * 1 to 6.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        Double.serializer().nullable,
        Double.serializer().nullable,
        Double.serializer().nullable,
        Double.serializer().nullable,
        Double.serializer().nullable,
        Double.serializer().nullable,
    )

    override fun deserialize(decoder: Decoder): StoredSanpinCustomTemplate = decoder.decodeStructure(descriptor) {
        var name: String? = null
        var tempLoC: Double? = null
        var tempHiC: Double? = null
        var wetnessLoPct: Double? = null
        var wetnessHiPct: Double? = null
        var pressureLo: Double? = null
        var pressureHi: Double? = null
        // When the decoder reports sequential mode, all seven elements arrive in descriptor order,
        // so each index is read once without asking for indices.
        if (decodeSequentially()) {
            name = decodeStringElement(descriptor, 0)
            tempLoC = decodeNullableSerializableElement(descriptor, 1, Double.serializer(), null)
            tempHiC = decodeNullableSerializableElement(descriptor, 2, Double.serializer(), null)
            wetnessLoPct = decodeNullableSerializableElement(descriptor, 3, Double.serializer(), null)
            wetnessHiPct = decodeNullableSerializableElement(descriptor, 4, Double.serializer(), null)
            pressureLo = decodeNullableSerializableElement(descriptor, 5, Double.serializer(), null)
            pressureHi = decodeNullableSerializableElement(descriptor, 6, Double.serializer(), null)
        } else {
            // Otherwise keys may come in any order: the decoder returns each index until
            // DECODE_DONE, and limits it never returns keep null.
            while (true) {
                // An index outside 0 to 6 ends decoding with a SerializationException; a repeated
                // key passes the current value as the previous one, and the new Double replaces
                // it.
                when (val i = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> name = decodeStringElement(descriptor, 0)
                    1 -> tempLoC = decodeNullableSerializableElement(descriptor, 1, Double.serializer(), tempLoC)
                    2 -> tempHiC = decodeNullableSerializableElement(descriptor, 2, Double.serializer(), tempHiC)
                    3 -> wetnessLoPct = decodeNullableSerializableElement(descriptor, 3, Double.serializer(), wetnessLoPct)
                    4 -> wetnessHiPct = decodeNullableSerializableElement(descriptor, 4, Double.serializer(), wetnessHiPct)
                    5 -> pressureLo = decodeNullableSerializableElement(descriptor, 5, Double.serializer(), pressureLo)
                    6 -> pressureHi = decodeNullableSerializableElement(descriptor, 6, Double.serializer(), pressureHi)
                    else -> throw SerializationException("An unknown field for index $i")
                }
            }
        }
        // Input with no name key leaves name null, and the !! then throws NullPointerException
        // instead of a SerializationException.
        StoredSanpinCustomTemplate(
            name = name!!,
            tempLoC = tempLoC,
            tempHiC = tempHiC,
            wetnessLoPct = wetnessLoPct,
            wetnessHiPct = wetnessHiPct,
            pressureLo = pressureLo,
            pressureHi = pressureHi,
        )
    }

    /**
     * With Json's default encodeDefaults false, shouldEncodeElementDefault returns false, so null
     * limits are left out. For example, name "A" with only tempLoC 2.0 encodes as
     * {"name":"A","tempLoC":2.0}; with encodeDefaults true, the other five are written as null.
     */
    override fun serialize(encoder: Encoder, value: StoredSanpinCustomTemplate) = encoder.encodeStructure(descriptor) {
        encodeStringElement(descriptor, 0, value.name)
        if (shouldEncodeElementDefault(descriptor, 1) || value.tempLoC != null) {
            encodeNullableSerializableElement(descriptor, 1, Double.serializer(), value.tempLoC)
        }
        if (shouldEncodeElementDefault(descriptor, 2) || value.tempHiC != null) {
            encodeNullableSerializableElement(descriptor, 2, Double.serializer(), value.tempHiC)
        }
        if (shouldEncodeElementDefault(descriptor, 3) || value.wetnessLoPct != null) {
            encodeNullableSerializableElement(descriptor, 3, Double.serializer(), value.wetnessLoPct)
        }
        if (shouldEncodeElementDefault(descriptor, 4) || value.wetnessHiPct != null) {
            encodeNullableSerializableElement(descriptor, 4, Double.serializer(), value.wetnessHiPct)
        }
        if (shouldEncodeElementDefault(descriptor, 5) || value.pressureLo != null) {
            encodeNullableSerializableElement(descriptor, 5, Double.serializer(), value.pressureLo)
        }
        if (shouldEncodeElementDefault(descriptor, 6) || value.pressureHi != null) {
            encodeNullableSerializableElement(descriptor, 6, Double.serializer(), value.pressureHi)
        }
    }
}
