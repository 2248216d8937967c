package network

import kotlinx.serialization.json.JsonObject

/**
 * A pay API reply that is not 2xx: its status code and its JSON body, if it had one.
 */
class TokenInfo(
    @JvmField val statusCode: Int,
    @JvmField val body: JsonObject?,
) : RuntimeException("HTTP $statusCode" + (body?.let { " $it" } ?: ""))
