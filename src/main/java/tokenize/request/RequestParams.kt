/*
 * Groups a tokenize call's inputs: base URL, JSON context, card data, enabled flag and options.
 */
package tokenize.request

import payment.tokenization.TokenizeCardData
import payment.tokenization.TokenizeOptions
import kotlinx.serialization.json.JsonObject

internal class RequestParams(
    val baseUrl: String,
    val context: JsonObject,
    val data: TokenizeCardData,
    val enabled: Boolean,
    val method: TokenizeOptions,
)
