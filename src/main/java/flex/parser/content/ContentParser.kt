package flex.parser.content

import flex.core.model.Content
import flex.parser.TypedElementParser
import kotlinx.serialization.KSerializer

/** Reads a document's content by its "type", with the serializer registered under that name. */
class ContentParser(serializers: Map<String, KSerializer<*>>) : TypedElementParser<Content>("content", serializers)
