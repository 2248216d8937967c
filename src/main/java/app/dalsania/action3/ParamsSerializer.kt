/*
 * Encodes and decodes Params as a structure with one required string element, tag, using the same
 * index loop, bit mask and missing-field check as CustomHideOverlayActionSerializer, which calls
 * it for its params element in both directions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dalsania.action3

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/** Сериализатор для [Params]. */
@OptIn(InternalSerializationApi::class)
public object ParamsSerializer : GeneratedSerializer<Params> {

    /**
     * Fixed serial name, independent of the Kotlin class name; element count 1 matches the one tag
     * element.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.yandex.fintechsdk.features.bdui.internal.presentation.action.navigation.hideoverlay.CustomHideOverlayAction.Params", this, 1).apply {
            addElement("tag", false)
        }

    /** Используется в [CustomHideOverlayActionSerializer] для декодирования. */
    public override fun deserialize(
        decoder: Decoder,
    ): Params {
        var tag: String? = null
        var seen = 0

        val input = decoder.beginStructure(descriptor)
        while (true) {
            // Indices other than 0 and DECODE_DONE throw UnknownFieldException; a repeated tag
            // overwrites the earlier one, so the last one wins.
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    tag = input.decodeStringElement(descriptor, index)
                    seen = 1
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)

        // Example: input with tag set leaves seen at 1 and passes; without tag, seen stays 0 and
        // decoding throws before Params is built.
        if ((seen and 1) != 1) throwMissingFieldException(seen, 1, descriptor)
        return Params(tag = requireNotNull(tag))
    }

    public override fun serialize(
        encoder: Encoder,
        value: Params,
    ) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.tag)
        output.endStructure(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // String.serializer() is the serializer of element 0, listed in descriptor order.
        return arrayOf(
            String.serializer(),
        )
    }
}
