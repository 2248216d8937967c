/*
 * Decodes a JSON element into an ActionQuery by going through ActionQuerySurrogate. It uses the
 * surrogate's descriptor as its own.
 */
package flex.core.action.remote.parser

import flex.core.action.remote.ActionQuery
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import parsing.JsonElementParser

internal class ActionQueryParser : JsonElementParser<ActionQuery, ActionQuerySurrogate>() {

    override val descriptor = ActionQuerySurrogate.serializer().descriptor

    override fun parse(json: Json, element: JsonElement): ActionQuery {
        val surrogate = json.decodeFromJsonElement(ActionQuerySurrogate.serializer(), element)
        // A null params becomes an empty map; path and body pass through unchanged.
        return ActionQuery(surrogate.path, surrogate.params ?: emptyMap(), surrogate.body)
    }
}
