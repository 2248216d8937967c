package sdk.merchant

import app.flow.HttpMethod
import app.flow.Request2

internal class MerchantPublicDataRequest(
    merchantId: String
) : Request2(
    { MerchantPublicDataResponse.serializer() },
) {
    override val method = HttpMethod.GET
    override val requestName = "public_data"
    // The merchant id is inserted into the path exactly as passed.
    override val baseUrl = "api/v1/merchants/$merchantId/public_data"
}
