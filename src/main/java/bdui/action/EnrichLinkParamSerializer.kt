/*
 * Serializes and deserializes EnrichLinkParam through the GeneratedSerializer interface. The
 * descriptor declares two required string elements at indices 0 and 1, and childSerializers lists
 * their serializers in that same order. deserialize accepts the elements in whatever order the
 * decoder yields them, records which ones it has seen in a bit field, and rejects missing or
 * unknown elements. serialize writes both fields in index order.
 */
package bdui.action

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
public object EnrichLinkParamSerializer : GeneratedSerializer<EnrichLinkParam> {
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor("com.yandex.fintechsdk.features.bdui.internal.presentation.action.finishflow.EnrichLinkParam",
      this, 2).apply {
    addElement("urlParameterName", isOptional = false)
    addElement("variableName", isOptional = false)
  }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
      String.serializer(),
      String.serializer(),
  )

  override fun deserialize(decoder: Decoder): EnrichLinkParam {
    val desc = descriptor
    val compositeDecoder : CompositeDecoder = decoder.beginStructure(desc)
    // Bit 1 marks urlParameterName as read and bit 2 marks variableName, so a complete object ends
    // with bitField 3.
    var bitField:Int = 0
    var local1:String? = null
    var local2:String? = null
    var decodeLoop = true
    while (decodeLoop) {
        // Elements may arrive in any order, and an index beyond 1 raises UnknownFieldException
        // instead of being skipped.
        when (val index = compositeDecoder.decodeElementIndex(desc)) {
            CompositeDecoder.DECODE_DONE -> decodeLoop = false
            0 -> {
              bitField = bitField or 1
              local1 = compositeDecoder.decodeStringElement(desc, 0)
            }
            1 -> {
              bitField = bitField or 2
              local2 = compositeDecoder.decodeStringElement(desc, 1)
            }
            else -> throw UnknownFieldException(index)
        }
    }
    compositeDecoder.endStructure(desc)
    // Both fields are required
    if (3 != (bitField and 3)) {
      throwMissingFieldException(bitField, 3, descriptor)
    }
    // This line runs only when both bits are set, so both locals hold decoded strings and the
    // casts succeed.
    return EnrichLinkParam(urlParameterName = local1 as String, variableName = local2 as String)
  }

  override fun serialize(encoder: Encoder, value: EnrichLinkParam) {
    val desc = descriptor
    val output : CompositeEncoder = encoder.beginStructure(desc)
    // The indices must match the descriptor's element order so that deserialize maps each field
    // back correctly.
    output.encodeStringElement(desc, 0, value.urlParameterName)
    output.encodeStringElement(desc, 1, value.variableName)
    output.endStructure(desc)
  }
}
