package content

import flex.core.model.Content
import kotlinx.serialization.json.JsonElement
import parsing.JsonElementParser

/** Reads one kind of content from its JSON element. */
abstract class ContentSerializer<T : Content> : JsonElementParser<T, JsonElement>()
