/*
 * Serializable response holding a single redirect identifier, read from the JSON field
 * redirect_id; the field is required, so decoding fails without it.
 */
package payment.redirect

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.yandex.fintechsdk.data.payment.impl.internal.order.datasources.network.requesters.redirect.response.CreateRedirectIdResponseDto")
data class CreateRedirectIdResponseDto(
    @SerialName("redirect_id")
    val redirectId: kotlin.String,
)
