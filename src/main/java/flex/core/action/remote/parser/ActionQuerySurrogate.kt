package flex.core.action.remote.parser

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/** A remote action's query as documents carry it: path, params (lists of values) and body. */
@Serializable
internal class ActionQuerySurrogate(
    val path: String,
    val params: Map<String, List<String>>? = null,
    val body: JsonObject? = null,
)
