package flex.parser.document

import kotlinx.serialization.modules.SerializersModuleBuilder

/** Adds its serializers to the ones documents are read with. */
interface DocumentParserExtension {
    fun extendDocumentParser(registry: SerializersModuleBuilder)
}
