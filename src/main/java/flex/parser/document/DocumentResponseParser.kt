/*
 * Decodes a server response object into its document, using the module's Document serializer, and
 * an optional redirect query.
 */
package flex.parser.document

import flex.core.model.Document
import flex.core.query.DocumentQuery
import flex.loader.DocumentResponse
import parsing.JsonElementParser
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.serializer

/** Reads a server's answer to a query: the document, and the query it was redirected to. */
class DocumentResponseParser : JsonElementParser<DocumentResponse, JsonElement>() {
    override fun parse(json: Json, element: JsonElement): DocumentResponse {
        val response = element.jsonObject
        val module = json.serializersModule
        return DocumentResponse(
            document = json.decodeFromJsonElement(module.serializer<Document>(), response.getValue("document")),
            redirect = response["redirect"]?.takeIf { it !is JsonNull }?.let { json.decodeFromJsonElement(module.serializer<DocumentQuery>(), it) },
        )
    }
}
