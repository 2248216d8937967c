/*
 * Builds a POST request to the host's api/v2/cardmeta endpoint, sending its CardMetaBody
 * serialized as a JSON request body.
 */
package app.cardmeta

import app.flow.HttpMethod
import app.network.Request
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class CardMetaRequest(
    private val host: String,
    private val body: CardMetaBody,
) : Request(null) {
    override val method: HttpMethod = HttpMethod.POST
    override val path: String = "cardmeta"
    override val baseUrl: String = "$host/api/v2/cardmeta"

    /**
     * Encoding runs on every call, so each call returns a new RequestBody with the
     * application/json media type.
     */
    override fun body() = Json.encodeToString(CardMetaBody.serializer(), body).toRequestBody("application/json".toMediaType())
}
