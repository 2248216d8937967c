/*
 * Serializer for TokenizeResult with two string elements: pmd at index 0, which is required, and
 * psd at index 1, which is nullable and optional. deserialize collects elements in the order the
 * decoder reports them and marks each one seen in a bitmask. It throws MissingFieldException when
 * pmd is absent. serialize always writes pmd, and writes psd only when it is non-null or the
 * format asks for defaults. Descriptor indices, childSerializers and the when branches must stay
 * aligned.
 */
package data.tokenize

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
public object TokenizeResultSerializer : GeneratedSerializer<TokenizeResult> {
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.yandex.fintechsdk.data.payment.method.impl.internal.card.datasources.network.requesters.tokenize.response.TokenizeResult") {
    element("pmd", String.serializer().descriptor)
    // Being optional, psd may be missing from input, and local1 then stays null.
    element("psd", String.serializer().nullable.descriptor, isOptional = true)
  }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer().nullable)

  override fun deserialize(decoder: Decoder): TokenizeResult {
    // Bit 0 is set for pmd and bit 1 for psd; input with both keys ends with mask 3.
    var bitMask0 = 0
    var local0: String? = null
    var local1: String? = null
    val input: CompositeDecoder = decoder.beginStructure(descriptor)
    var index: Int
    decodingLoop@while(true) {
      index = input.decodeElementIndex(descriptor)
      when (index) {
        CompositeDecoder.DECODE_DONE -> break@decodingLoop
        0 -> {
          // Decoded as a plain non-nullable string, so an explicit null here fails instead of
          // reaching the constructor.
          local0 = input.decodeStringElement(descriptor, 0)
          bitMask0 = bitMask0 or 1
          continue@decodingLoop
        }
        1 -> {
          local1 = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(), local1)
          bitMask0 = bitMask0 or 2
          continue@decodingLoop
        }
        else -> throw SerializationException("An unknown field for index $index")
      }
    }
    input.endStructure(descriptor)
    // "pmd" is required
    if (1 != (bitMask0 and 1)) throw MissingFieldException("pmd", descriptor.serialName)
    return TokenizeResult(
      pmd = local0!!,
      psd = local1,
    )
  }

  override fun serialize(encoder: Encoder, `value`: TokenizeResult) {
    val output = encoder.beginStructure(descriptor)
    output.encodeStringElement(descriptor, 0, `value`.pmd)
    // Omits a null psd from the output unless the format requests default values.
    if(output.shouldEncodeElementDefault(descriptor, 1) || `value`.psd != null) {
      output.encodeNullableSerializableElement(descriptor, 1, String.serializer(), `value`.psd)
    }
    output.endStructure(descriptor)
  }
}
