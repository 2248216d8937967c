/*
 * Decodes a document object field by field, looking up each part's serializer in the Json
 * instance's serializers module. The parsers used for content, scaffold and the other parts are
 * therefore whatever that module registers.
 */
package flex.parser.document

import flex.core.model.Content
import flex.core.model.Document
import flex.core.model.OpaqueData
import flex.core.model.Scaffold
import flex.core.model.SharedData
import parsing.JsonElementParser
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.serializer

/** Reads a document: content (required), scaffold, shared data, actions, data and transitions, each by its parser. */
class DocumentParser : JsonElementParser<Document, JsonElement>() {
    override fun parse(json: Json, element: JsonElement): Document {
        val document = element.jsonObject
        // serializer<T>() throws if the module knows no serializer for a type, even one whose key
        // is absent from this document.
        val module = json.serializersModule
        // Treats a missing key and an explicit JSON null alike, so optional parts fall back to
        // null or to their empty or default values.
        fun present(key: String) = document[key]?.takeIf { it !is JsonNull }
        return Document(
            content = json.decodeFromJsonElement(module.serializer<Content>(), document.getValue("content")),
            scaffold = present("scaffold")?.let { json.decodeFromJsonElement(module.serializer<Scaffold>(), it) },
            shared = present("shared")?.let { json.decodeFromJsonElement(module.serializer<SharedData>(), it) } ?: SharedData.EMPTY,
            actions = present("actions")?.let { json.decodeFromJsonElement(module.serializer<Document.Actions>(), it) } ?: Document.Actions(),
            data = present("data")?.let { json.decodeFromJsonElement(module.serializer<OpaqueData>(), it) } ?: OpaqueData.EMPTY,
            transitionSettings = present("transitionSettings")?.let { json.decodeFromJsonElement(module.serializer<Document.TransitionSettings>(), it) },
        )
    }
}
