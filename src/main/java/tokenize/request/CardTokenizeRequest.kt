/*
 * Describes a POST card tokenization call whose JSON body is the serialized TokenizeBody. The full
 * URL is baseUrl followed by the tokenize path, no extra headers are sent, and getPath reports the
 * operation name. The enabled argument is wrapped in a kind-0 FlagUpdater for the Request2 base.
 */
package tokenize.request

import app.flow.HttpMethod
import app.flow.Request2
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

internal class CardTokenizeRequest(private val baseUrl: String, val body: TokenizeBody,
                          
   
  enabled: Boolean ,
     ) : Request2(FlagUpdater(0, enabled)) {

    private val method: HttpMethod = HttpMethod.POST

    val operationName: String = "card_tokenize"
    
    private val path: String = "/api/v2/tokenize"

    override fun getBaseUrl(): String {
                    // Plain concatenation, so baseUrl "x" yields "x/api/v2/tokenize"; a trailing
                    // slash on baseUrl gives a double slash.
                    return this.baseUrl + this.path
        
    }

    override fun getContentType(): String {
        return "application/json"
    }

    override fun getHeaders(): Map<String, String> {
        return emptyMap()
    }

    override fun getMethod(): HttpMethod {
        return this.method
    }

    override fun getPath(): String {
        return this.operationName
    }

    override fun createBody(): JsonObject {
        // An encoder that leaves nulls out is built on each call, then body is encoded with its
        // generated serializer.
        return Json(Json.Default) { explicitNulls = false }.encodeToJsonElement(TokenizeBody.serializer(), this.body).jsonObject
    }
}
