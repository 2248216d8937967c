/*
 * Decodes transition settings with Document.TransitionSettings' own generated serializer rather
 * than one looked up in the Json's module.
 */
package flex.parser.transition

import flex.core.model.Document
import parsing.JsonElementParser
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/** Reads a document's `"transitionSettings"`: `{"onShow", "onHide": {"transition", "duration", "interpolator"}}`. */
class TransitionSettingsParser : JsonElementParser<Document.TransitionSettings, JsonElement>() {
    /**
     * Unknown keys fail unless the Json passed in is configured to ignore them.
     */
    override fun parse(json: Json, element: JsonElement) = json.decodeFromJsonElement(Document.TransitionSettings.serializer(), element)
}
