/*
 * Describes a POST whose JSON body has one key, order_id, sent to the pay API's redirect id
 * endpoint.
 */
package app.payment2

import app.flow.HttpMethod
import app.network.Request
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/** Asks the pay API for the redirect id of an order. */
class PaymentRequest(private val orderId: String) : Request(null) {
    override val method: HttpMethod = HttpMethod.POST

    override val path: String = "create_redirect_id"

    override val baseUrl: String = "pay/v1/redirect/id"

    /**
     * The body is built anew on each call.
     */
    override fun body() = JSONObject().put("order_id", orderId).toString().toRequestBody("application/json".toMediaType())
}
