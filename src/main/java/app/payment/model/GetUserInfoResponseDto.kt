/*
 * Response model holding a user id, decoded by its custom serializer.
 */
package app.payment.model

import kotlinx.serialization.Serializable

@Serializable(with = GetUserInfoResponseDtoSerializer::class)
data class GetUserInfoResponseDto(
    val id: String,
)
