/*
 * Serializable request body that wraps one merchant under the key merchant.
 */
package app.cashback2

import kotlinx.serialization.Serializable

@Serializable
data class GetButtonCashbackRequestBody(val merchant : MerchantDataDto)
