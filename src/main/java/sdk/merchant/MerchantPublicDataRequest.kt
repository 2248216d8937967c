/*
 * Describes a GET request for a merchant's public data, parsed with MerchantPublicDataResponse's
 * serializer, with the merchant id placed in the base URL path.
 */
package sdk.merchant

import app.flow.HttpMethod
import app.flow.Request2
import sdk.merchant.response.MerchantPublicDataResponse

internal class MerchantPublicDataRequest(
    private val merchantId: String
) : Request2(
    { MerchantPublicDataResponse.serializer() },
) {
    override fun getMethod() = HttpMethod.GET
    override fun getPath() = "public_data"
    override fun getContentType() = "application/json"
    override fun getBaseUrl() = "api/v1/merchants/$merchantId/public_data"
}
