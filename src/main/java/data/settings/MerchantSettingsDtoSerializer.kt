/*
 * Serializer for MerchantSettingsDto. deserialize reads elements in whatever order the decoder
 * reports them and records each one seen in a bitmask. It then rejects input that lacks enabled.
 * serialize always writes enabled, and writes selected_payment_method only when it is non-null or
 * the format asks for defaults. The descriptor's element indices (enabled 0,
 * selected_payment_method 1) are what the when branches, the encode calls and childSerializers all
 * rely on, so they must change together.
 */
package data.settings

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
public object MerchantSettingsDtoSerializer : GeneratedSerializer<MerchantSettingsDto> {
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.yandex.fintechsdk.data.quickpay.impl.internal.settings.datasources.network.requesters.settings.update.response.MerchantSettingsDto") {
    element("enabled", Boolean.serializer().descriptor)
    // isOptional lets input omit this key, in which case the property keeps its null default.
    element("selected_payment_method", String.serializer().nullable.descriptor, isOptional = true)
  }

  /**
   * Order must match the descriptor's indices: Boolean for 0, nullable String for 1.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Boolean.serializer(), String.serializer().nullable)

  override fun deserialize(decoder: Decoder): MerchantSettingsDto {
    // Bit 0 is set once enabled is read and bit 1 once selected_payment_method is read; input
    // carrying only enabled leaves the mask at 1.
    var bitMask0 = 0
    // Placeholder until index 0 is read; the mask check below stops a missing key from silently
    // becoming false.
    var local0 = false
    var local1: String? = null
    val input: CompositeDecoder = decoder.beginStructure(descriptor)
    var index: Int
    decodingLoop@while(true) {
      index = input.decodeElementIndex(descriptor)
      when (index) {
        CompositeDecoder.DECODE_DONE -> break@decodingLoop
        0 -> {
          local0 = input.decodeBooleanElement(descriptor, 0)
          bitMask0 = bitMask0 or 1
          continue@decodingLoop
        }
        1 -> {
          // The current local1 is handed over as the previous value for this element.
          local1 = input.decodeNullableSerializableElement(descriptor, 1, String.serializer(),
              local1)
          bitMask0 = bitMask0 or 2
          continue@decodingLoop
        }
        else -> throw SerializationException("An unknown field for index $index")
      }
    }
    input.endStructure(descriptor)
    // "enabled" is required
    if (1 != (bitMask0 and 1)) throw MissingFieldException("enabled", descriptor.serialName)
    return MerchantSettingsDto(
      enabled = local0,
      selectedPaymentMethod = local1,
    )
  }

  override fun serialize(encoder: Encoder, `value`: MerchantSettingsDto) {
    val output = encoder.beginStructure(descriptor)
    output.encodeBooleanElement(descriptor, 0, `value`.enabled)
    // A null selected_payment_method is left out of the output unless the format requests default
    // values.
    if(output.shouldEncodeElementDefault(descriptor, 1) || `value`.selectedPaymentMethod != null) {
      output.encodeNullableSerializableElement(descriptor, 1, String.serializer(),
          `value`.selectedPaymentMethod)
    }
    output.endStructure(descriptor)
  }
}
