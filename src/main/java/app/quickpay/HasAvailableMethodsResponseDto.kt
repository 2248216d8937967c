/*
 * Decodes a single has_available_methods flag from a JSON response.
 */
package app.quickpay

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name sets the descriptor name separately from this class's package.
 */
@Serializable
@SerialName("com.yandex.fintechsdk.data.quickpay.impl.internal.settings.datasources.network.requesters.methods.available.response.HasAvailableMethodsResponseDto")
class HasAvailableMethodsResponseDto(
    @SerialName("has_available_methods")
    val hasAvailableMethods: Boolean,
)
