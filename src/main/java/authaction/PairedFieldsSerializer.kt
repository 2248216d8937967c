/*
 * A hand-written serializer that decodes a two-field OpenPlusAction into PairedFields and records
 * in a bit mask which fields appeared. It encodes only the non-null fields back. The file-level
 * suppression gives it access to kotlinx.serialization internals such as GeneratedSerializer and
 * PluginGeneratedSerialDescriptor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package authaction

import app.torvoza.ActionTarget
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/** Reads an OpenPlusAction's two optional action targets into [PairedFields], with the mask of those present. */
@OptIn(InternalSerializationApi::class)
internal object PairedFieldsSerializer : GeneratedSerializer<PairedFields> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("OpenPlusAction", this, 2).apply {
            // The order of the elements fixes their indices: alternateAction is 0 and fills first,
            // and defaultAction is 1 and fills second. Both are optional, so either one may be
            // absent.
            addElement("alternateAction", isOptional = true)
            addElement("defaultAction", isOptional = true)
        }

    /**
     * Reads the element serializer through .value from PairedFields.childSerializers and casts it
     * to ActionTarget. The index must be 0 or 1.
     */
    @Suppress("UNCHECKED_CAST")
    private fun child(index: Int) = PairedFields.childSerializers[index].value as KSerializer<ActionTarget>

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(child(0).nullable, child(1).nullable)

    override fun deserialize(decoder: Decoder): PairedFields {
        val composite = decoder.beginStructure(descriptor)
        var first: ActionTarget? = null
        var second: ActionTarget? = null
        // Bit 1 marks alternateAction and bit 2 marks defaultAction. For example, input with only
        // defaultAction gives seen = 2, and input with both gives 3. A key present with an
        // explicit null still sets its bit.
        var seen = 0
        while (true) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> { first = composite.decodeNullableSerializableElement(descriptor, 0, child(0), first); seen = seen or 1 }
                1 -> { second = composite.decodeNullableSerializableElement(descriptor, 1, child(1), second); seen = seen or 2 }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(descriptor)
        return PairedFields(seen, first, second)
    }

    override fun serialize(encoder: Encoder, value: PairedFields) {
        val composite = encoder.beginStructure(descriptor)
        // A null field is left out instead of being written as null. The mask itself is never
        // written, so decoding the output gives a mask of the non-null fields only.
        if (value.first != null) composite.encodeNullableSerializableElement(descriptor, 0, child(0), value.first)
        if (value.second != null) composite.encodeNullableSerializableElement(descriptor, 1, child(1), value.second)
        composite.endStructure(descriptor)
    }
}
