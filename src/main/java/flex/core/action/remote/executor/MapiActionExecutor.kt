/*
 * Turns a remote action query into a pay API call and the reply into a Feedback or a
 * ResponseFailure. The request body wraps the action's own body together with the document's data,
 * and the call runs on the IO dispatcher. A non-2xx code, a reply that does not parse, or an
 * IOException becomes a ResponseFailure value instead of a throw.
 */
package flex.core.action.remote.executor

import flex.core.action.remote.ActionQuery
import flex.core.action.remote.parser.ActionResponseParser
import flex.core.action.remote.response.Feedback
import flex.core.action.remote.response.ResponseFailure
import flex.core.loader.network.MapiClient
import flex.core.model.Document
import flex.parser.DocumentJsonProvider
import flex.parser.ParsingResult
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject

/**
 * Performs remote actions on the pay API (`flex/action/<path>`): posts the action's body with the
 * shown document's data, and answers the server's Feedback, or a ResponseFailure when the request
 * fails or its answer does not parse.
 */
class MapiActionExecutor(documentJsonProvider: DocumentJsonProvider) : ActionExecutor {

    /**
     * Built on first use. It reads Feedback through ActionResponseParser, which is registered as
     * Feedback's contextual serializer.
     */
    private val parser by lazy {
        documentJsonProvider.jsonParserFactory { contextual(Feedback::class, ActionResponseParser()) }.create<Feedback>()
    }

    override suspend fun performActionRequest(actionQuery: ActionQuery, document: Document): Any? = withContext(Dispatchers.IO) {
        @Suppress("UNCHECKED_CAST")
        val body = JsonObject(mapOf("body" to JsonObject((actionQuery.body ?: emptyMap()) as Map<String, kotlinx.serialization.json.JsonElement>), "data" to document.data.json))
        try {
            // Leading slashes are trimmed, so both "/pay" and "pay" are posted to flex/action/pay.
            val response = MapiClient.request("flex/action/${actionQuery.path.trimStart('/')}", actionQuery.params, body)
            if (response.code !in 200..299) {
                // The failure message keeps the status code, the path and the raw reply body for
                // diagnosis.
                ResponseFailure(IOException("HTTP ${response.code} for ${actionQuery.path}: ${String(response.body)}"))
            } else when (val parsed = parser.decodeFromStream(response.body.inputStream())) {
                is ParsingResult.Success -> parsed.result
                is ParsingResult.Fail -> ResponseFailure(parsed.cause)
            }
        } catch (e: IOException) {
            // Only an IOException is turned into a failure; any other exception from the request
            // reaches the caller.
            ResponseFailure(e)
        }
    }
}
