// Stand-in for DivKit's data model (not the real library): the div JSON as it was given.
@file:JvmName("Div2")

package com.yandex.div2

import com.yandex.div.data.DivParsingEnvironment
import org.json.JSONObject

/** A div layout: its JSON, with the states to show. */
class DivData(val env: DivParsingEnvironment, val json: JSONObject) {
    val logId: String get() = json.optString("log_id")
}

/** A div's action: its log id and url. */
class DivAction(val json: JSONObject) {
    val logId: String get() = json.optString("log_id")
    val url: String? get() = json.optString("url").ifEmpty { null }
}

/** A div of a layout, as an extension handler sees it. */
class DivBase(val json: JSONObject)

/** Changes to a layout: each of its `changes` puts its `items` in place of the div of that `id`. */
class DivPatch(val env: DivParsingEnvironment, val json: JSONObject)

/**
 * A div template: a div whose type a layout's div names. Its `"$field": "name"` entries take the
 * value of the naming div's `name`; the naming div's other fields are kept over the template's.
 */
class DivTemplate(val json: JSONObject) {
    fun resolve(div: JSONObject): JSONObject {
        val resolved = JSONObject()
        for (key in json.keys()) {
            if (key.startsWith("$")) div.opt(json.getString(key))?.let { resolved.put(key.substring(1), it) }
            else resolved.put(key, json.get(key))
        }
        for (key in div.keys()) if (key != "type") resolved.put(key, div.get(key))
        resolved.put("type", json.optString("type"))
        return resolved
    }
}
