package ml

import kotlinx.serialization.json.JsonElement
import parsing.JsonElementParser

/** A serializer that reads its value from the JSON element (parse), as the document parsers do. */
abstract class JsonParsingSerializer<T> : JsonElementParser<T, JsonElement>()
