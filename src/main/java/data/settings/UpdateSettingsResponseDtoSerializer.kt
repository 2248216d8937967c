/*
 * Serializes UpdateSettingsResponseDto as a structure with one element, merchant_settings, whose
 * contents are delegated to MerchantSettingsDtoSerializer. deserialize loops over the element
 * indices the decoder reports, marks the element in a bitmask when it appears and throws if it
 * never did. serialize always writes the element, because it is non-nullable and has no default.
 */
package data.settings

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
public object UpdateSettingsResponseDtoSerializer :
    GeneratedSerializer<UpdateSettingsResponseDto> {
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.yandex.fintechsdk.data.quickpay.impl.internal.settings.datasources.network.requesters.settings.update.response.UpdateSettingsResponseDto") {
    // The nested descriptor is reused, so formats see merchant_settings as a class-typed element.
    element("merchant_settings", MerchantSettingsDtoSerializer.descriptor)
  }

  /**
   * A single entry, matching index 0 in the descriptor.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(MerchantSettingsDtoSerializer)

  override fun deserialize(decoder: Decoder): UpdateSettingsResponseDto {
    var bitMask0 = 0
    // Stays null until index 0 is decoded; the mask check below ensures the !! in the constructor
    // call only runs after it was set.
    var local0: MerchantSettingsDto? = null
    val input: CompositeDecoder = decoder.beginStructure(descriptor)
    var index: Int
    decodingLoop@while(true) {
      index = input.decodeElementIndex(descriptor)
      when (index) {
        CompositeDecoder.DECODE_DONE -> break@decodingLoop
        0 -> {
          // Inner field rules, such as enabled being required, are enforced by
          // MerchantSettingsDtoSerializer during this call.
          local0 = input.decodeSerializableElement(descriptor, 0, MerchantSettingsDtoSerializer, local0)
          bitMask0 = bitMask0 or 1
          continue@decodingLoop
        }
        else -> throw SerializationException("An unknown field for index $index")
      }
    }
    input.endStructure(descriptor)
    // "merchant_settings" is required
    if (1 != (bitMask0 and 1)) throw MissingFieldException("merchant_settings", descriptor.serialName)
    return UpdateSettingsResponseDto(
      merchantSettings = local0!!,
    )
  }

  override fun serialize(encoder: Encoder, `value`: UpdateSettingsResponseDto) {
    val output = encoder.beginStructure(descriptor)
    output.encodeSerializableElement(descriptor, 0, MerchantSettingsDtoSerializer,
        `value`.merchantSettings)
    output.endStructure(descriptor)
  }
}
