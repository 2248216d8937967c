/*
 * Serializes the fieldless ReloadWidgetAction by hand: it writes an empty structure and, on
 * reading, accepts only an empty one before building a fresh instance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dalsania

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(kotlinx.serialization.InternalSerializationApi::class, kotlinx.serialization.ExperimentalSerializationApi::class)
object ReloadWidgetActionSerializer : GeneratedSerializer<ReloadWidgetAction> {
    /**
     * The trailing 0 is the element count, so this descriptor describes a class with no
     * properties.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.yandex.fintechsdk.features.bdui.internal.presentation.action.reloadwidget.ReloadWidgetAction",
        ReloadWidgetActionSerializer, 0
    )

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf()

    override fun serialize(encoder: Encoder, value: ReloadWidgetAction) {
        encoder.beginStructure(descriptor).endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): ReloadWidgetAction {
        decoder.beginStructure(descriptor).apply {
            while (true) {
                // Any element index other than DECODE_DONE means the input carries a field this
                // class lacks, so decoding fails with UnknownFieldException; for example, an index
                // of 0 throws at once.
                val index = decodeElementIndex(descriptor)
                if (index == kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE) break
                else throw kotlinx.serialization.UnknownFieldException(index)
            }
            endStructure(descriptor)
        }
        return ReloadWidgetAction()
    }
}
