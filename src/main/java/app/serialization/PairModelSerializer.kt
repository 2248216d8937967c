/*
 * Decodes and encodes a PairModel as a three-field class: two ActionTarget fields whose
 * serializers come from PairModel.lazySerializers, and a string label. Decoding notes in a bitmask
 * which fields were present and passes that mask to PairModel's constructor.
 */
package app.serialization

import app.torvoza.ActionTarget
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/** [PairModel]'s serializer, as the plugin writes it: its targets through the class's lazy child serializers. */
object PairModelSerializer : KSerializer<PairModel> {
    /**
     * Assumes the lazy serializers at indices 0 and 1 handle ActionTarget.
     */
    @Suppress("UNCHECKED_CAST")
    private fun target(i: Int) = PairModel.lazySerializers[i].value as KSerializer<ActionTarget>

    /**
     * This element order sets indices 0, 1 and 2, which deserialize and serialize both use.
     */
    override val descriptor = buildClassSerialDescriptor("app.serialization.PairModel") {
        element("first", target(0).descriptor)
        element("second", target(1).descriptor)
        element("label", String.serializer().descriptor)
    }

    override fun deserialize(decoder: Decoder): PairModel = decoder.decodeStructure(descriptor) {
        // Bit i is set for each decoded index. For example, first and label present gives 0b101,
        // which is 5.
        var mask = 0
        var first: ActionTarget? = null
        var second: ActionTarget? = null
        var label: String? = null
        while (true) {
            val i = decodeElementIndex(descriptor)
            when (i) {
                0 -> first = decodeSerializableElement(descriptor, 0, target(0))
                1 -> second = decodeSerializableElement(descriptor, 1, target(1))
                2 -> label = decodeStringElement(descriptor, 2)
                CompositeDecoder.DECODE_DONE -> break
                else -> throw SerializationException("Unknown index $i")
            }
            // Not reached for DECODE_DONE, because the loop breaks first.
            mask = mask or (1 shl i)
        }
        PairModel(mask, first, second, label)
    }

    /**
     * Always writes all three fields.
     */
    override fun serialize(encoder: Encoder, value: PairModel) = encoder.encodeStructure(descriptor) {
        encodeSerializableElement(descriptor, 0, target(0), value.first)
        encodeSerializableElement(descriptor, 1, target(1), value.second)
        encodeStringElement(descriptor, 2, value.label)
    }
}
