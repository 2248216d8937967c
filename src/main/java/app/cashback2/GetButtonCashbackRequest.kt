package app.cashback2

import app.flow.HttpMethod
import app.flow.Request2
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/** Asks the pay API for the cashback the pay button offers the merchant in [body]. */
class GetButtonCashbackRequest(private val body: GetButtonCashbackRequestBody) : Request2(null) {
    override fun getMethod() = HttpMethod.POST

    override fun getPath() = "cashback_button"

    override fun getBaseUrl() = "api/v1/cashback/button"

    override fun getContentType() = "application/json"

    override fun createBody(): JsonObject = Json.encodeToJsonElement(GetButtonCashbackRequestBody.serializer(), body).jsonObject
}
