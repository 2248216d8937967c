/*
 * Holds the promo banner request fields; componentId and evsaNixVersion use serial names that
 * differ from the property names.
 */
package quickpay.promobanner

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.LazyThreadSafetyMode

@Serializable(GetPromoBannerRequestDtoSerializer::class)
internal class GetPromoBannerRequestDto(
    @SerialName("component_id")
    val componentId: String,
    @SerialName("div_kit_version")
    val evsaNixVersion: String,
    val placement: String?,
    val size: ScreenSize,
) {
    internal companion object {
        /**
         * Indexed by element position; only index 3 (size) has an entry, and PUBLICATION lets
         * concurrent first reads race but keeps one value.
         */
        val lazyChildSerializers: Array<Lazy<KSerializer<ScreenSize>>?> = arrayOf(
            null,
            null,
            null,
            lazy(LazyThreadSafetyMode.PUBLICATION) { ScreenSize.Companion.serializer() })
    }
}
