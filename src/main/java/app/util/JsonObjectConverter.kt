package app.util

import kotlinx.serialization.json.JsonObject
import org.json.JSONObject

/** kotlinx JSON to org.json, as DivKit reads it. */
object JsonObjectConverter {
    fun toJson(source: JsonObject): JSONObject = JSONObject(source.toString())
}
