/*
 * A hand-written kotlinx.serialization serializer for PageConfig, imported here as
 * BindAuthResponse, over a two-element structure: a required string at index 0 and an optional,
 * nullable string at index 1. Decoding loops over element indices, records which ones arrived in a
 * bitmask and passes that mask to the constructor. Encoding always writes index 0, and writes
 * index 1 only when it is non-null or the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.config2

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import app.config2.PageConfig as BindAuthResponse

@OptIn(InternalSerializationApi::class)
object BindAuthResponseSerializer : GeneratedSerializer<BindAuthResponse> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "com.yandex.fintechsdk.data.auth.impl.internal.dpop.datasources.network.requesters.bind.response.BindAuthResponse",
    ) {
        // Index 0 is required. Its position here fixes the index that decodeStringElement and
        // encodeStringElement use below.
        element("access_token_hash", String.serializer().descriptor, isOptional = false)
        // Index 1 is optional and nullable, so the input may omit it and the decoded value then
        // stays null.
        element("offline_public_key", String.serializer().nullable.descriptor, isOptional = true)
    }

    /**
     * The serializers must be listed in the same index order as the descriptor's elements.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer().nullable)

    override fun deserialize(decoder: Decoder): BindAuthResponse {
        val decoderComposite = decoder.beginStructure(descriptor)
        // Bitmask of elements seen: 0x1 for index 0 and 0x2 for index 1. For example, input
        // holding only access_token_hash leaves it at 1, and input holding both leaves it at 3.
        var localIndex = 0
        var isDone = false
        var localField1: String? = null
        var localField2: String? = null

        while (!isDone) {
            when (val index = decoderComposite.decodeElementIndex(descriptor)) {
                0 -> {
                    localField1 = decoderComposite.decodeStringElement(descriptor, 0)
                    localIndex = localIndex or 0x00000001
                }
                1 -> {
                    // The current value is passed as the previous value. If the key is repeated,
                    // the field keeps the last value decoded.
                    localField2 = decoderComposite.decodeNullableSerializableElement(
                        descriptor,
                        1,
                        String.serializer(),
                        localField2,
                    )
                    localIndex = localIndex or 0x00000002
                }
                // DECODE_DONE ends the loop, and any index other than 0 or 1 throws
                // UnknownFieldException.
                CompositeDecoder.DECODE_DONE -> isDone = true
                else -> throw UnknownFieldException(index)
            }
        }

        // endStructure runs only after the loop has seen DECODE_DONE, which lets the decoder close
        // the object.
        decoderComposite.endStructure(descriptor)
        // If access_token_hash never appeared, the constructor throws MissingFieldException.
        return BindAuthResponse(localIndex, localField1, localField2)
    }

    override fun serialize(
        encoder: Encoder,
        value: BindAuthResponse,
    ) {
        val encoderComposite = encoder.beginStructure(descriptor)
        encoderComposite.encodeStringElement(descriptor, 0, value.title)
        // A null subtitle is left out unless the format requests defaults, which matches index 1
        // being optional.
        if (encoderComposite.shouldEncodeElementDefault(descriptor, 1) || value.subtitle != null) {
            encoderComposite.encodeNullableSerializableElement(
                descriptor,
                1,
                String.serializer(),
                value.subtitle,
            )
        }
        encoderComposite.endStructure(descriptor)
    }
}
