/*
 * Encodes and decodes CustomHideOverlayAction as a structure with one required element, params,
 * and hands that element's content to ParamsSerializer. The suppressions and opt-in at the top
 * give access to library internals such as GeneratedSerializer, PluginGeneratedSerialDescriptor
 * and throwMissingFieldException. On decode, elements are read by index until DECODE_DONE, arrival
 * is tracked in a bit mask, and a missing params element raises an error before the object is
 * built.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dalsania.action3

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/** Сериализатор для [CustomHideOverlayAction]. */
@OptIn(InternalSerializationApi::class)
public object CustomHideOverlayActionSerializer : GeneratedSerializer<CustomHideOverlayAction> {

    /**
     * The serial name is a fixed string, so renaming the Kotlin class leaves encoded data
     * unchanged; count 1 matches the single addElement call.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.yandex.fintechsdk.features.bdui.internal.presentation.action.navigation.hideoverlay.CustomHideOverlayAction", this, 1).apply {
            addElement("params", false)
        }

    public override fun deserialize(
        decoder: Decoder,
    ): CustomHideOverlayAction {
        var params: Params? = null
        var seen = 0

        val input = decoder.beginStructure(descriptor)
        while (true) {
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    // The value read so far is passed as the previous value; if params arrives
                    // twice, the later decode is the one kept.
                    params = input.decodeSerializableElement(
                        descriptor,
                        index,
                        ParamsSerializer,
                        params
                    )
                    seen = 1
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)

        // Example: input with no params leaves seen at 0, and 0 and 1 is 0, so a missing-field
        // exception is thrown and the constructor is never reached.
        if ((seen and 1) != 1) throwMissingFieldException(seen, 1, descriptor)
        return CustomHideOverlayAction(params = requireNotNull(params))
    }

    public override fun serialize(
        encoder: Encoder,
        value: CustomHideOverlayAction,
    ) {
        val output = encoder.beginStructure(descriptor)
        output.encodeSerializableElement(
            descriptor,
            0,
            ParamsSerializer,
            value.params
        )
        output.endStructure(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            ParamsSerializer,
        )
    }
}
