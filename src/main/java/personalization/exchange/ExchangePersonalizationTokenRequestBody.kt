/*
 * Request body carrying the user token, encoded through its own serializer object.
 */
package personalization.exchange

import kotlinx.serialization.Serializable

@Serializable(ExchangePersonalizationTokenRequestBodySerializer::class)
internal data class ExchangePersonalizationTokenRequestBody(
    val userToken: String,
)
