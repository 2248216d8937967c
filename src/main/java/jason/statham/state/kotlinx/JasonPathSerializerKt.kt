/*
 * Converts a JasonPath to a JSON array and back, with one array element per fragment. A Key
 * becomes a JSON string and an Index becomes a JSON number, so the JSON type alone tells the two
 * kinds apart.
 */
package jason.statham.state.kotlinx

import jason.statham.model.JasonPath
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.intOrNull

internal fun JasonPath.toJsonArray(): JsonArray {
    return JsonArray(fragments.map {
        when (it) {
            is JasonPath.Key -> JsonPrimitive(it.key)
            is JasonPath.Index -> JsonPrimitive(it.index)
        }
    })
}

internal fun JsonArray.toPath(): JasonPath {
    return JasonPath(map {
        require(it is JsonPrimitive) { "${JasonPath::class.simpleName} fragments should be primitives, but actual value is $it" }

        // Only the JSON type decides the kind, so "0" stays a Key while 0 becomes an Index.
        if (it.isString) {
            JasonPath.Key(it.content)
        } else {
            // intOrNull is null for 1.5, true, null and numbers outside the Int range, and each of
            // these fails here.
            JasonPath.Index(requireNotNull(it.intOrNull) {
                "${JasonPath::class.simpleName} fragment should be string or int, but actual value is $it"
            })
        }
    })
}
