/*
 * Request body; context passes through as raw JSON, and data may be null.
 */
package tokenize.request

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
class TokenizeBody(
    val context: JsonObject,
    val data: CardData?,
    val method: String
) {
    companion object
}
