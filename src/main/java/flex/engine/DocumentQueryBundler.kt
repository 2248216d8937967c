/*
 * Turns a DocumentQuery into a Bundle and back. The path is stored as a string, params as a nested
 * Bundle of string arrays keyed by param name, and the body as JSON text. Packing converts each
 * body value to a JsonElement through MapValueConverter. Unpacking parses that text and maps
 * values back through ValueConverter.
 */
package flex.engine

import android.os.Bundle
import app.map.MapValueConverter
import flex.core.query.DocumentQuery
import app.util.ValueConverter
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

internal object DocumentQueryBundler {

    /**
     * Capacity hint that matches the three keys pack writes.
     */
    private const val PROPERTIES_COUNT = 3
    private const val PATH_KEY = "path"
    private const val BODY_KEY = "body"
    private const val PARAMS_KEY = "params"

    fun pack(query: DocumentQuery): Bundle {
        return Bundle(PROPERTIES_COUNT).apply {
            putString(PATH_KEY, query.path)
            putBundle(PARAMS_KEY, bundleParams(query.params))
            // A null body stores a null string, which unpack reads back as a null body.
            putString(
                BODY_KEY,
                bundleBody(
                    query.body?.let { body ->
                        JsonObject(body.mapValues { (_, value) -> MapValueConverter.toJsonElement(value) })
                    },
                ),
            )
        }
    }

    fun unpack(bundle: Bundle): DocumentQuery {
        // requireNotNull throws IllegalArgumentException when the path or params entry is absent.
        val path = requireNotNull(bundle.getString(PATH_KEY)) { "Path should not be null" }
        val params = requireNotNull(bundle.getBundle(PARAMS_KEY)) { "Params should not be null" }
        val body = parseBody(bundle.getString(BODY_KEY))
        // Body entries that ValueConverter.convert maps to null are dropped; for example, a body
        // with keys a and b, where b converts to null, unpacks to a map holding only a.
        return DocumentQuery(
            path = path,
            params = unpackParams(params),
            body = body?.let { it.entries.mapNotNull { (key, value) -> ValueConverter.convert(value)?.let { key to it } }.toMap() },
        )
    }

    private fun bundleParams(params: Map<String, List<String>>): Bundle {
        return Bundle(params.size).apply {
            for ((key, value) in params) {
                putStringArray(key, value.toTypedArray())
            }
        }
    }

    private fun bundleBody(body: JsonElement?): String? {
        return body?.let { Json.encodeToString(it) }
    }

    private fun unpackParams(bundle: Bundle): Map<String, List<String>> {
        val params = mutableMapOf<String, List<String>>()
        for (key in bundle.keySet()) {
            // A key with no stored array maps to an empty list.
            params[key] = bundle.getStringArray(key)?.toList() ?: emptyList()
        }
        return params
    }

    private fun parseBody(body: String?): JsonObject? {
        // decodeFromString throws when the text is not a JSON object.
        return body?.let { Json.decodeFromString(it) }
    }
}
