/*
 * Adapts OrderStatusApi to ApiAdapterBase: a string parameter is wrapped in an OrderStatusQuery,
 * which the api runs as an ApiClient, decoding the reply as a SerializedPayload.
 */
package app.orderstatus2

import app.adapter.ApiAdapterBase
import app.api.OrderStatusApi
import app.network.ApiClient

class OrderStatusRequestExecutor1(
    private val api: OrderStatusApi,
) : ApiAdapterBase<String, OrderStatusQuery, SerializedPayload, Any?>(8) {

    override fun createRequest(params: String): OrderStatusQuery {
        return OrderStatusQuery(params)
    }

    override suspend fun execute(request: OrderStatusQuery): Result<SerializedPayload> {
        // The injected api must be an ApiClient, or this cast throws.
        return (api as ApiClient).execute(request, SerializedPayload::class)
    }

    /**
     * Only the value field of the payload is returned to callers.
     */
    override fun extractResult(response: SerializedPayload): Any? {
        return response.value
    }
}
