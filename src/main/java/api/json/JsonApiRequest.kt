/*
 * Maps a badge request's version and size onto a widget request, sends it through the api, and
 * parses the response body's text into a JSONObject.
 */
package api.json

import api.ApiResponse
import app.adapter.ApiAdapterBase
import app.api.ApiClient
import app.network.EmptyApi
import org.json.JSONObject
import quickpay.ActivePaymentMethodBadgeRequest
import quickpay.ActivePaymentMethodWidgetRequest

class JsonApiRequest(private val api: EmptyApi) : ApiAdapterBase<ActivePaymentMethodBadgeRequest, ActivePaymentMethodWidgetRequest, ApiResponse<ActivePaymentMethodWidgetRequest>, JSONObject>(8) {
  override fun toRequest(params: ActivePaymentMethodBadgeRequest) = ActivePaymentMethodWidgetRequest(
    evsaNixVersion = params.evsaNixVersion,
    size = params.size.value(),
  )

  override suspend fun fetchResponse(request: ActivePaymentMethodWidgetRequest) =
    ((api as ApiClient).request(req = request, ApiResponse::class))

  override fun parseResponse(response: ApiResponse<ActivePaymentMethodWidgetRequest>) =
    JSONObject(response.body.toString())
}
