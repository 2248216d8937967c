/*
 * Converts a session response between its wire form and ResponseWrapper through a hand-written
 * kotlinx.serialization structure with two required elements, expires_at as a Long and
 * session_token as a String. Encoding writes both elements in index order. Decoding loops over
 * element indexes, stores each value and sets a presence bit, then hands the values and the bit
 * mask to the ResponseWrapper constructor. The descriptor, childSerializers and both methods must
 * keep the same element order, because indexes 0 and 1 link them.
 */
package auth.session.serialization

import app.session.GenerateAuthSessionResponse as ResponseWrapper
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
public object GenerateAuthSessionResponseSerializer : GeneratedSerializer<ResponseWrapper> {

  override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.yandex.fintechsdk.data.auth.impl.internal.dpop.datasources.network.requesters.generate.response.GenerateAuthSessionResponse") {
    element("expires_at", Long.serializer().descriptor, isOptional = false)
    element("session_token", String.serializer().descriptor, isOptional = false)
  }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
   Long.serializer(), String.serializer())

  override fun deserialize(decoder: Decoder): ResponseWrapper {
    // Bit 0x1 records expires_at and bit 0x2 records session_token. For example, input holding
    // only session_token ends with mask 0x2 and field0 still 0, and the constructor receives
    // exactly that.
    var bitMask0 = 0
    var field0 = 0L
    var field1: String? = null
    decoder.decodeStructure(descriptor) {
      var input = true
      while (input) {
        when (val index = decodeElementIndex(descriptor)) {
          // The decoder returns DECODE_DONE after the last element it finds, so fields may come in
          // any order or be absent.
          CompositeDecoder.DECODE_DONE -> input = false
          0 -> {
            field0 = decodeLongElement(descriptor, 0)
            bitMask0 = bitMask0 or 0x1
          }

          1 -> {
            field1 = decodeStringElement(descriptor, 1)
            bitMask0 = bitMask0 or 0x2
          }

          else -> throw SerializationException("An unknown field for index $index")
        }
      }
    }
    return ResponseWrapper(field0, field1, bitMask0)
  }

  override fun serialize(encoder: Encoder, `value`: ResponseWrapper): Unit {
    // Elements are written by index, matching the descriptor order: 0 is expiresAt and 1 is
    // sessionToken.
    encoder.encodeStructure(descriptor) {
      encodeLongElement(descriptor, 0, value.expiresAt)
      encodeStringElement(descriptor, 1, value.sessionToken)
    }
  }
}
