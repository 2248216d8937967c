package orderrequest

import app.flow.HttpMethod
import app.network.Request
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/** Asks the pay API for the redirect order of a payment URL. */
class OrderInfoRequest(private val paymentUrl: String) : Request(null) {
    override val method: HttpMethod = HttpMethod.POST

    override val path: String = "get_order_info"

    override val baseUrl: String = "pay/v1/redirect/orders"

    override fun body() = JSONObject().put("payment_url", paymentUrl).toString().toRequestBody("application/json".toMediaType())
}
