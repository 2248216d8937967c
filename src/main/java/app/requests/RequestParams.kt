package app.requests

import app.flow.HttpMethod
import app.network.Request

/** Loads the quick pay remote config: GET pay/v1/quickpay/sdk/config. */
internal class RequestParams : Request(null) {
    override val method: HttpMethod = HttpMethod.GET

    override val path: String = "get_quickpay_remote_config"

    override val baseUrl: String = "pay/v1/quickpay/sdk/config"
}
