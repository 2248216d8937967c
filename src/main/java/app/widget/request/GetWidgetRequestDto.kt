/*
 * Request body holding the div kit version and an optional flag for showing the active payment
 * method, encoded and decoded by GetWidgetRequestDtoSerializer.
 */
package app.widget.request

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
@Serializable(with = GetWidgetRequestDtoSerializer::class)
internal class GetWidgetRequestDto(
    @SerialName("div_kit_version")
    val evsaNixVersion: String,
    @SerialName("show_active_payment_method")
    val showActivePaymentMethod: Boolean?
) {
    // Deserialization constructor: div_kit_version is required, a missing show_active_payment_method becomes false.
    constructor(seen1: Int, evsaNixVersion: String?, showActivePaymentMethod: Boolean?) : this(
        evsaNixVersion.also {
            // Bit 0 of seen1 marks div_kit_version and bit 1 marks the flag. For example, seen1 =
            // 1 yields a flag of false, and seen1 = 2 throws before the !! is reached.
            if ((seen1 and 1) != 1) throwMissingFieldException(seen1, 1, GetWidgetRequestDtoSerializer.descriptor)
        }!!,
        if ((seen1 and 2) == 0) false else showActivePaymentMethod,
    )
}
