/*
 * Reads and writes an EcKeyPair with kotlinx.serialization as a structure of four string fields:
 * crv, kty, x and y. Decoding accepts the fields in any order and records in a bit mask which ones
 * appeared. The mask and the values go to the EcKeyPair constructor. Encoding always writes all
 * four fields in descriptor order.
 */
package app.security

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object DpopJwkSerializer : KSerializer<EcKeyPair> {

    /**
     * deserialize and serialize use the element indexes 0 to 3 in this order, so reordering these
     * elements changes which field each index reads and writes.
     */
    override val descriptor = buildClassSerialDescriptor(
        "com.yandex.fintechsdk.security.impl.internal.dpop.jwt.model.DpopJwk"
    ) {
        element<String>("crv")
        element<String>("kty")
        element<String>("x")
        element<String>("y")
    }

    override fun deserialize(decoder: Decoder): EcKeyPair {
        val composite = decoder.beginStructure(descriptor)
        // Each field sets one bit: crv 1, kty 2, x 4, y 8. For example, if only x and y are
        // decoded the mask is 12, and crv and kty stay null.
        var mask = 0
        var crv: String? = null
        var kty: String? = null
        var x: String? = null
        var y: String? = null
        var loop = true

        while (loop) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> loop = false
                0 -> {
                    crv = composite.decodeStringElement(descriptor, 0)
                    mask = mask or 1
                }
                1 -> {
                    kty = composite.decodeStringElement(descriptor, 1)
                    mask = mask or 2
                }
                2 -> {
                    x = composite.decodeStringElement(descriptor, 2)
                    mask = mask or 4
                }
                3 -> {
                    y = composite.decodeStringElement(descriptor, 3)
                    mask = mask or 8
                }
                else -> throw SerializationException("Unknown element index $index")
            }
        }
        composite.endStructure(descriptor)
        return EcKeyPair(mask, crv, kty, x, y)
    }

    override fun serialize(encoder: Encoder, value: EcKeyPair) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.curve)
        composite.encodeStringElement(descriptor, 1, value.algorithm)
        composite.encodeStringElement(descriptor, 2, value.x)
        composite.encodeStringElement(descriptor, 3, value.y)
        composite.endStructure(descriptor)
    }
}
