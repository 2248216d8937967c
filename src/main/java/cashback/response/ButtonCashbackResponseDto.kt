/*
 * Holds the required "category" string as value, read and written through
 * ButtonCashbackResponseDtoSerializer.
 */
package cashback.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(ButtonCashbackResponseDtoSerializer::class)
internal data class ButtonCashbackResponseDto(
    @SerialName("category")
    val value: String,
)
