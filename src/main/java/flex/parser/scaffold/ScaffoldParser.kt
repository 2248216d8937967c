package flex.parser.scaffold

import flex.core.model.Scaffold
import flex.parser.TypedElementParser
import kotlinx.serialization.KSerializer

/** Reads a document's scaffold by its "type", with the serializer registered under that name. */
class ScaffoldParser(serializers: Map<String, KSerializer<*>>) : TypedElementParser<Scaffold>("scaffold", serializers)
