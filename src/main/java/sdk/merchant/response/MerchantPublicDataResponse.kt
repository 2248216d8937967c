package sdk.merchant.response

import kotlinx.serialization.Serializable

/** The merchant's public data: the payment types it takes (`SPLIT`, `SPLIT_SBP`, ...). */
@Serializable
class MerchantPublicDataResponse(val types: List<String> = emptyList())
