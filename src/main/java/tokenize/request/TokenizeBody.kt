package tokenize.request

import kotlinx.serialization.Serializable as h_2
import kotlinx.serialization.json.JsonObject as z_2

/**
 * The empty companion supplies serializer(), which CardTokenizeRequest uses to encode this body.
 */
@h_2
class TokenizeBody(
    val context: z_2,
    val data: CardData?,
    val method: String
) {
    companion object
}
