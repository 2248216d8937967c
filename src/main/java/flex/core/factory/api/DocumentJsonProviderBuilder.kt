/*
 * Collects the scaffold and content serializers, shared-data parsers, document parser extensions
 * and action decoder modules from which create() produces a DocumentJsonProvider.
 */
package flex.core.factory.api

import flex.actions.factory.decoder.ActionDecoderModule
import flex.parser.DocumentJsonProvider
import flex.parser.document.DocumentParserExtension
import flex.parser.shared.SharedDataSliceParser
import kotlinx.serialization.KSerializer

interface DocumentJsonProviderBuilder {
    fun create(): DocumentJsonProvider
    fun addScaffoldSerializer(name: String, serializer: KSerializer<*>)
    fun addContentSerializer(name: String, serializer: KSerializer<*>)
    /**
     * Each kind of registration comes as a vararg overload and a List overload that take the same
     * kind of items.
     */
    fun addSharedDataParser(vararg sharedDataSliceParsers: SharedDataSliceParser)
    fun addSharedDataParser(sharedDataSliceParsers: List<SharedDataSliceParser>)
    fun addDocumentParserExtension(vararg parserExtension: DocumentParserExtension)
    fun addDocumentParserExtension(parserExtension: List<DocumentParserExtension>)
    fun addActionDecoderModule(vararg actionDecoderModule: ActionDecoderModule)
    fun addActionDecoderModule(actionDecoderModule: List<ActionDecoderModule>)
}
